package app.stream;

/**
 * Has no members, so it can only serve as a type.
 */
public final class VideoConfig {
}
