/*
 * Parses integers from strings, substituting a default for null or empty input.
 */
package app.layout;

import android.text.TextUtils;

public class IntParsers {

  public static int parseIntOrZero(String input){
      return parseIntOrDefault(input,0);
  }

    public static int parseIntOrDefault(String input, int defaultValue){
        if(TextUtils.isEmpty(input)){
            return defaultValue;
        }
      // Non-numeric text still throws NumberFormatException; only null or "" gets the default.
      return Integer.parseInt(input);
    }
}
