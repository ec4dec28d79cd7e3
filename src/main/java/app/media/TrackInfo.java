package app.media;

import concurrency.TaskHandle;

/**
 * Groups an id with two task handles, all set at construction.
 */
public final class TrackInfo {
  public final int id;
  public final TaskHandle primaryTask;
  public final TaskHandle secondaryTask;

  public TrackInfo(int id, TaskHandle primaryTask, TaskHandle secondaryTask) {
    this.id = id;
    this.primaryTask = primaryTask;
    this.secondaryTask = secondaryTask;
  }
}
