/*
 * Checks SecretCodeGame scoring against a secret drawn once per test instance. Guesses are built
 * from the secret's own digits, so the expected bull and cow counts hold whatever secret is drawn.
 */
package ixtazo.games.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SecretCodeGameTest {

  private final SecretCodeGame game = new SecretCodeGame();
  private final String secret = game.generateSecret();

  private void assertScore(String guess, boolean won, int bulls, int cows) {
    assertEquals(won, game.checkGuess(guess));
    assertEquals(guess + " against " + secret, bulls, game.getBulls());
    assertEquals(guess + " against " + secret, cows, game.getCows());
  }

  @Test
  public void bullsCountDigitsInPlaceAndCowsDigitsElsewhere() {
    assertScore("0000", false, 0, 0);
    assertScore(secret.substring(1) + secret.charAt(0), false, 0, 4);
    // With secret abcd, the guess 0bca scores two bulls for b and c and one cow for a; the zero
    // matches nothing.
    assertScore("0" + secret.substring(1, 3) + secret.charAt(0), false, 2, 1);
    assertScore(secret, true, 4, 0);
  }

  @Test
  public void repeatedGuessDigitCountsOnceAndInPlaceFirst() {
    String a = secret.substring(0, 1), b = secret.substring(1, 2), d = secret.substring(3);
    assertScore(b + a + a + b, false, 0, 2);
    // For dbcd, b, c and d are bulls, and the leading d adds no cow because d is already matched
    // in place.
    assertScore(d + secret.substring(1), false, 3, 0);
  }

  @Test
  public void shortInputIsRejectedWithoutScoring() {
    assertScore(secret, true, 4, 0);
    // The short guess returns false and leaves the earlier counts of four and zero unchanged.
    assertScore(secret.substring(0, 3), false, 4, 0);
  }
}
