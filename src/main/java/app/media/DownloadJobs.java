/*
 * Immutable holder that ties an int id to two kotlinx coroutine Jobs, all fixed at construction.
 */
package app.media;

import kotlinx.coroutines.Job;

public final class DownloadJobs {
  public final int id;
  public final Job primaryTask;
  public final Job secondaryTask;

  public DownloadJobs(int id, Job primaryTask, Job secondaryTask) {
    this.id = id;
    this.primaryTask = primaryTask;
    this.secondaryTask = secondaryTask;
  }
}
