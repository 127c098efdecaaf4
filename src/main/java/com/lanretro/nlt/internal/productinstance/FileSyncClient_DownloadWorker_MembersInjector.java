/*
 * Fills three fields of an existing FileSyncClient.DownloadWorker. injectMembers takes a
 * downloader and a repository from their providers at once and assigns them through the static
 * inject methods, while the verification client is handed over as a Lazy wrapper around its
 * provider. Each static method can also be called alone to set one field without going through a
 * provider.
 */
package com.lanretro.nlt.internal.productinstance;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FileSyncClient_DownloadWorker_MembersInjector implements MembersInjector<FileSyncClient.DownloadWorker> {
  public final Provider<FileDownloader> downloaderProvider;

  public final Provider<FileRepository> repositoryProvider;

  public final Provider<FileVerificationClient> verificationClientProvider;

  public FileSyncClient_DownloadWorker_MembersInjector(
      Provider<FileDownloader> downloaderProvider, Provider<FileRepository> repositoryProvider,
      Provider<FileVerificationClient> verificationClientProvider) {
    this.downloaderProvider = downloaderProvider;
    this.repositoryProvider = repositoryProvider;
    this.verificationClientProvider = verificationClientProvider;
  }

  public static MembersInjector<FileSyncClient.DownloadWorker> create(
      Provider<FileDownloader> downloaderProvider, Provider<FileRepository> repositoryProvider,
      Provider<FileVerificationClient> verificationClientProvider) {
    return new FileSyncClient_DownloadWorker_MembersInjector(downloaderProvider, repositoryProvider, verificationClientProvider);
  }

  @Override
  public void injectMembers(FileSyncClient.DownloadWorker instance) {
    // Downloader and repository are fetched eagerly, one provider call each per injection.
    injectFileDownloader(instance, downloaderProvider.get());
    injectFileRepository(instance, repositoryProvider.get());
    // DoubleCheck.lazy defers the provider call until the worker first calls get on the Lazy, then
    // returns that same client on later calls; a new wrapper is made per injection, so separate
    // workers do not share it.
    injectFileVerificationClient(instance, DoubleCheck.lazy(verificationClientProvider));
  }

  public static void injectFileDownloader(FileSyncClient.DownloadWorker instance,
      FileDownloader fileDownloader) {
    instance.fileDownloader = fileDownloader;
  }

  public static void injectFileRepository(FileSyncClient.DownloadWorker instance,
      FileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  public static void injectFileVerificationClient(FileSyncClient.DownloadWorker instance,
      Lazy<FileVerificationClient> fileVerificationClient) {
    instance.fileVerificationClient = fileVerificationClient;
  }
}
