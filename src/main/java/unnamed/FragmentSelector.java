/*
 * Static, so the last value set holds for the whole process.
 */
package unnamed;

/**
 * Which fragment ActivityToFragment hosts ("Sim", "Audio", "FragmentCallerinfo" or "Bank"); the
 * hubs set it before they open that screen.
 */
public class FragmentSelector {
    public static String fragmentType;
}
