/*
 * Exposes a chain of caller frames, each with an optional stack trace element.
 */
package callerframe

public interface CallerFrameProvider {
  public val callerFrame: CallerFrameProvider?

  public val stackTraceElement: StackTraceElement?
}
