// Stand-in for the browser engine's (Chromium) ChildProcessCreationParamsImpl: how renderer child processes
// are started. The stand-in starts none and only keeps the parameters.
package org.chromium.content.browser;

public class ChildProcessCreationParamsImpl {
    private static String packageNameForService;
    private static String privilegedServicesName;
    private static String packageNameForSandboxedService;
    private static String sandboxedServicesName;
    private static boolean isSandboxedServiceExternal;
    private static int libraryProcessType;
    private static boolean bindToCallerCheck;
    private static boolean ignoreVisibilityForImportance;

    public static void set(String packageNameForService, String privilegedServicesName,
            String packageNameForSandboxedService, String sandboxedServicesName, boolean isSandboxedServiceExternal,
            int libraryProcessType, boolean bindToCallerCheck, boolean ignoreVisibilityForImportance) {
        ChildProcessCreationParamsImpl.packageNameForService = packageNameForService;
        ChildProcessCreationParamsImpl.privilegedServicesName = privilegedServicesName;
        ChildProcessCreationParamsImpl.packageNameForSandboxedService = packageNameForSandboxedService;
        ChildProcessCreationParamsImpl.sandboxedServicesName = sandboxedServicesName;
        ChildProcessCreationParamsImpl.isSandboxedServiceExternal = isSandboxedServiceExternal;
        ChildProcessCreationParamsImpl.libraryProcessType = libraryProcessType;
        ChildProcessCreationParamsImpl.bindToCallerCheck = bindToCallerCheck;
        ChildProcessCreationParamsImpl.ignoreVisibilityForImportance = ignoreVisibilityForImportance;
    }

    public static String getSandboxedServicesName() {
        return sandboxedServicesName;
    }
}
