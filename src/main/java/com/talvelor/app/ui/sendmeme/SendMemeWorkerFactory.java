/*
 * Dagger factory that builds a SendMemeWorker.WorkerFactory around a MemesRepository taken from a
 * provider.
 */
package com.talvelor.app.ui.sendmeme;

import com.talvelor.app.data.auth.MemesRepository;

public final class SendMemeWorkerFactory implements dagger.internal.Factory<SendMemeWorker.WorkerFactory> {
  private final javax.inject.Provider<MemesRepository> uploaderProvider;

  public SendMemeWorkerFactory(javax.inject.Provider<MemesRepository> uploaderProvider) {
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public SendMemeWorker.WorkerFactory get() {
    // Asks the provider on every call, so each get returns a new WorkerFactory.
    return newInstance(uploaderProvider.get());
  }

  public static SendMemeWorkerFactory create(javax.inject.Provider<MemesRepository> uploaderProvider) {
    return new SendMemeWorkerFactory(uploaderProvider);
  }

  /**
   * Builds the WorkerFactory directly from a repository already in hand, without going through the
   * provider.
   */
  public static SendMemeWorker.WorkerFactory newInstance(MemesRepository uploader) {
    return new SendMemeWorker.WorkerFactory(uploader);
  }
}
