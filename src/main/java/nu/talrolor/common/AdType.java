package nu.talrolor.common;

/**
 * The ad types
 */
public enum AdType {
    /**
     * Banner ads
     */
    BANNER
}
