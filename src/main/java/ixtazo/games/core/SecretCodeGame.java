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
    int _d1;
    int _d2;
    int _d3;
    int _d4;
    // every digit is non-zero and differs from the digits before it
    do {
      _d1 = nextInt(10);
    } while (_d1 == 0);
    secret += _d1;
    do {
      _d2 = nextInt(10);
    } while (_d2 == 0 || _d2 == _d1);
    secret += _d2;
    do {
      _d3 = nextInt(10);
    } while (_d3 == 0 || _d3 == _d2 || _d3 == _d1);
    secret += _d3;
    do {
      _d4 = nextInt(10);
    } while (_d4 == 0 || _d4 == _d1 || _d4 == _d2 || _d4 == _d3);
    secret += _d4;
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
    char[] temp = secret.toCharArray();
    char[] tempval = usrAns.toCharArray();
    bulls = 0;
    cows = 0;
    // Each guess digit is matched at most once; break stops after its first occurrence in the
    // secret. A repeated guess digit counts once: in place if any copy is, else at its first copy.
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        if (tempval[i] == temp[j]) {
          if (i == j) {
            bulls++;
          } else if (tempval[j] != temp[j] && usrAns.indexOf(tempval[i]) == i) {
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
