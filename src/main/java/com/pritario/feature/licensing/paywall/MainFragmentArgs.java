/*
 * Holds the main paywall screen's two optional string arguments, return_url and plans_layout, in
 * one untyped map. It converts them to and from a Bundle and a SavedStateHandle, where a missing
 * key becomes null for return_url and "horizontal" for plans_layout. Builder copies the map so
 * callers can change one value and build a new instance. equals, hashCode and toString all read
 * through the getters.
 */
package com.pritario.feature.licensing.paywall;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MainFragmentArgs implements NavArgs {
  /**
   * Keys are argument names, and a key may be present with a null value. For that reason
   * containsKey and get answer different questions, and equals checks both.
   */
  public final HashMap values = new HashMap();

  public MainFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public MainFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
  public static MainFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MainFragmentArgs __result = new MainFragmentArgs();
    // A key stored with a null value stays null. Only a missing key falls back to its default.
    if (savedStateHandle.contains("return_url")) {
      String returnUrl;
      returnUrl = savedStateHandle.get("return_url");
      __result.values.put("return_url", returnUrl);
    } else {
      __result.values.put("return_url", null);
    }
    if (savedStateHandle.contains("plans_layout")) {
      String plansLayout;
      plansLayout = savedStateHandle.get("plans_layout");
      __result.values.put("plans_layout", plansLayout);
    } else {
      __result.values.put("plans_layout", "horizontal");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MainFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MainFragmentArgs __result = new MainFragmentArgs();
    // Sets the class loader before any read so the bundle unpacks its contents with this class's
    // loader.
    bundle.setClassLoader(MainFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("return_url")) {
      String returnUrl;
      returnUrl = bundle.getString("return_url");
      __result.values.put("return_url", returnUrl);
    } else {
      __result.values.put("return_url", null);
    }
    if (bundle.containsKey("plans_layout")) {
      String plansLayout;
      plansLayout = bundle.getString("plans_layout");
      __result.values.put("plans_layout", plansLayout);
    } else {
      __result.values.put("plans_layout", "horizontal");
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "CheckResult"})
  @NonNull
  @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Both keys are always written, even as null, so reading the handle back with
    // fromSavedStateHandle finds both keys and keeps the stored values.
    if (values.containsKey("return_url")) {
      String returnUrl = (String) values.get("return_url");
      __result.set("return_url", returnUrl);
    } else {
      __result.set("return_url", null);
    }
    if (values.containsKey("plans_layout")) {
      String plansLayout = (String) values.get("plans_layout");
      __result.set("plans_layout", plansLayout);
    } else {
      __result.set("plans_layout", "horizontal");
    }
    return __result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getReturnUrl() {
    return (String) values.get("return_url");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getPlansLayout() {
    return (String) values.get("plans_layout");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An explicit null put by Builder.setPlansLayout is written as null. Only a missing key
    // becomes "horizontal".
    if (values.containsKey("return_url")) {
      String returnUrl = (String) values.get("return_url");
      __result.putString("return_url", returnUrl);
    } else {
      __result.putString("return_url", null);
    }
    if (values.containsKey("plans_layout")) {
      String plansLayout = (String) values.get("plans_layout");
      __result.putString("plans_layout", plansLayout);
    } else {
      __result.putString("plans_layout", "horizontal");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    MainFragmentArgs that = (MainFragmentArgs) object;
    // An instance missing a key and one holding that key with null compare unequal. hashCode,
    // which sees only getter values, gives both the same hash.
    if (values.containsKey("return_url") != that.values.containsKey("return_url")) {
      return false;
    }
    if (getReturnUrl() != null ? !getReturnUrl().equals(that.getReturnUrl()) : that.getReturnUrl() != null) {
      return false;
    }
    if (values.containsKey("plans_layout") != that.values.containsKey("plans_layout")) {
      return false;
    }
    if (getPlansLayout() != null ? !getPlansLayout().equals(that.getPlansLayout()) : that.getPlansLayout() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: with both values null, result becomes 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
    result = 31 * result + (getReturnUrl() != null ? getReturnUrl().hashCode() : 0);
    result = 31 * result + (getPlansLayout() != null ? getPlansLayout().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MainFragmentArgs{"
        + "returnUrl=" + getReturnUrl()
        + ", plansLayout=" + getPlansLayout()
        + "}";
  }

  /**
   * Starts empty or from a copy of another instance's map. build hands the map to the copying
   * constructor, so the Builder can keep being changed after build without altering the built
   * args.
   */
  public static final class Builder {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MainFragmentArgs original) {
      this.values.putAll(original.values);
    }

    /**
     * An empty Builder sets no keys, so the built instance's getters return null even for
     * plans_layout. Only toBundle or toSavedStateHandle supply "horizontal".
     */
    public Builder() {
    }

    @NonNull
    public MainFragmentArgs build() {
      MainFragmentArgs result = new MainFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setReturnUrl(@Nullable String returnUrl) {
      this.values.put("return_url", returnUrl);
      return this;
    }

    @NonNull
    public Builder setPlansLayout(@Nullable String plansLayout) {
      this.values.put("plans_layout", plansLayout);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getReturnUrl() {
      return (String) values.get("return_url");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlansLayout() {
      return (String) values.get("plans_layout");
    }
  }
}
