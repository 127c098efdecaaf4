/*
 * Fills the fileRepository field of a FileSyncClient.CleanWorker that already exists:
 * injectMembers takes a repository from the stored provider and hands it to injectFileRepository,
 * which assigns the field directly.
 */
package com.lanretro.nlt.internal.productinstance;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileSyncClient_CleanWorker_MembersInjector implements MembersInjector<FileSyncClient.CleanWorker> {
  public final Provider<FileRepository> repositoryProvider;

  public FileSyncClient_CleanWorker_MembersInjector(
      Provider<FileRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FileSyncClient.CleanWorker> create(
      Provider<FileRepository> repositoryProvider) {
    return new FileSyncClient_CleanWorker_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(FileSyncClient.CleanWorker instance) {
    // The provider is asked on every call, so each injected worker gets whatever repository the
    // provider returns at that time.
    injectFileRepository(instance, repositoryProvider.get());
  }

  public static void injectFileRepository(FileSyncClient.CleanWorker instance,
      FileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }
}
