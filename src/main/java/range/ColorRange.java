package range;

/**
 * One end of a colour range; TaggedHolder kind 7 holds two and reads nothing from them.
 */
public final class ColorRange {
}
