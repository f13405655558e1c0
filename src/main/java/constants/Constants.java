/*
 * Holds one app store listing address that any class can read or reassign.
 */
package constants;

public class Constants {

    public static String AppUrl = "https://play.google.com/store/apps/details?id=com.example.frames.app";
}
