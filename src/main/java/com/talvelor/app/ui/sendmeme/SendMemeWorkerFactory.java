package com.talvelor.app.ui.sendmeme;

import com.talvelor.app.data.auth.MemesRepository;

/**
 * Every get() pulls a MemesRepository from uploaderProvider and builds a new
 * SendMemeWorker.WorkerFactory around it.
 */
public final class SendMemeWorkerFactory implements f.a.c<SendMemeWorker.WorkerFactory> {
  private final h.a.a<MemesRepository> uploaderProvider;

  public SendMemeWorkerFactory(h.a.a<MemesRepository> uploaderProvider) {
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public SendMemeWorker.WorkerFactory get() {
    return newInstance(uploaderProvider.get());
  }

  public static SendMemeWorkerFactory create(h.a.a<MemesRepository> uploaderProvider) {
    return new SendMemeWorkerFactory(uploaderProvider);
  }

  /**
   * Builds a factory from a repository the caller already holds, with no provider involved.
   */
  public static SendMemeWorker.WorkerFactory newInstance(MemesRepository uploader) {
    return new SendMemeWorker.WorkerFactory(uploader);
  }
}
