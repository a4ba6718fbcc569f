package ixtazo.games.core;

/**
 * Core logic of the Cows &amp; Bulls game: generates a four digit code of
 * non-zero, distinct digits and scores guesses against it.
 */
public final class SecretCodeGame {

  private String secret = "";
  private int cows = 0;
  private int bulls = 0;

  // Seed derived from the current time
  private long seed = (System.currentTimeMillis() ^ 0x5DEECE66DL) & ((1L << 48) - 1);

  public SecretCodeGame() {
  }

  /**
   * Appends four digits to secret and returns it, so each round uses a freshly constructed game.
   */
  public final String generateSecret() {
    int digit1;
    int digit2;
    int digit3;
    int digit4;
    // every digit is non-zero and differs from the digits before it
    do {
      digit1 = nextInt(10);
    } while (digit1 == 0);
    secret += digit1;
    do {
      digit2 = nextInt(10);
    } while (digit2 == 0 || digit2 == digit1);
    secret += digit2;
    do {
      digit3 = nextInt(10);
    } while (digit3 == 0 || digit3 == digit2 || digit3 == digit1);
    secret += digit3;
    do {
      digit4 = nextInt(10);
    } while (digit4 == 0 || digit4 == digit1 || digit4 == digit2 || digit4 == digit3);
    secret += digit4;
    return secret;
  }

  /**
   * Inputs shorter than four characters are rejected without scoring. bulls counts digits in their
   * matching position and cows counts digits found elsewhere. Returns true only when all four
   * positions match.
   */
  public final boolean checkGuess(String usrAns) {
    if (usrAns.length() < 4) {
      return false;
    }
    System.out.println("val:" + usrAns + " ans:" + secret);
    char[] secretDigits = secret.toCharArray();
    char[] guessDigits = usrAns.toCharArray();
    bulls = 0;
    cows = 0;
    // Each guess digit is matched at most once; break stops after its first occurrence in the
    // secret. A repeated guess digit counts once: in place if any copy is, else at its first copy.
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        if (guessDigits[i] == secretDigits[j]) {
          if (i == j) {
            bulls++;
          } else if (guessDigits[j] != secretDigits[j] && usrAns.indexOf(guessDigits[i]) == i) {
            cows++;
          }
          break;
        }
      }
    }
    System.out.println("Ans: " + cows + "C " + bulls + "B");
    if (bulls == 4) {
      return true;
    } else {
      return false;
    }
  }

  public final int getCows() {
    return cows;
  }

  public final int getBulls() {
    return bulls;
  }

  private int nextInt(final int n) {
    if (n <= 0) {
      throw new IllegalArgumentException("n must be positive");
    }
    // When n is a power of two, the top bits of next(31) are scaled directly.
    if ((n & -n) == n) {  // i.e., n is a power of 2
      return (int) ((n * (long) next(31)) >> 31);
    }
    int bits, val;
    do {
      bits = next(31);
      val = bits % n;
    } while (bits - val + (n - 1) < 0);
    return val;
  }

  private int next(final int bits) {
    // One LCG step modulo 2^48; the high bits are returned because the low bits of this generator
    // cycle quickly.
    seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
    return (int) (seed >>> (48 - bits));
  }

}
