package unnamed;

/**
 * Reads format, version and codewords from a QR code bit grid. The format and version are cached
 * only after a successful read.
 */
public final class BitMatrixParser {

  public final BitGrid matrix;
  public FormatInformation cachedFormatInfo;
  public Version cachedVersion;

  public BitMatrixParser(BitGrid matrix) throws FormatException {
    int dimension = matrix.getDimension();
    // QR sizes are 17 + 4 × version, so the side must be at least 21 and leave remainder 1 modulo
    // 4: 21, 25, 29 and so on.
    if (dimension < 21 || (dimension & 0x03) != 1) {
      throw FormatException.getFormatInstance();
    }
    this.matrix = matrix;
  }

  public FormatInformation readFormatInformation() throws FormatException {

    if (cachedFormatInfo != null) {
      return cachedFormatInfo;
    }

    // Read top-left format info bits
    int formatInfoBits1 = 0;
    // Index 6 is skipped here and below because that row and column hold the timing pattern.
    for (int i = 0; i < 6; i++) {
      formatInfoBits1 = appendBit(i, 8, formatInfoBits1);
    }

    formatInfoBits1 = appendBit(7, 8, formatInfoBits1);
    formatInfoBits1 = appendBit(8, 8, formatInfoBits1);
    formatInfoBits1 = appendBit(8, 7, formatInfoBits1);
    for (int j = 5; j >= 0; j--) formatInfoBits1 = appendBit(8, j, formatInfoBits1);

    // Read the top-right/bottom-left pattern too
    int dimension = matrix.getDimension();
    int formatInfoBits2 = 0;
    // The second copy is 7 bits with the first coordinate fixed at 8, then 8 bits with the second
    // fixed at 8. With dimension 21 that is j = 20..14, then i = 13..20, 15 bits in total.
    int jMin = dimension - 7;
    for (int j = dimension - 1; j >= jMin; j--) {
      formatInfoBits2 = appendBit(8, j, formatInfoBits2);
    }
    for (int i = dimension - 8; i < dimension; i++) {
      formatInfoBits2 = appendBit(i, 8, formatInfoBits2);
    }

    // A null result throws below and leaves nothing cached, so a later call reads the grid again.
    cachedFormatInfo = FormatInformation.decodeFormatInformation(formatInfoBits1, formatInfoBits2);
    if (cachedFormatInfo != null) {
      return cachedFormatInfo;
    }

    throw FormatException.getFormatInstance();
  }

  public Version readVersion() throws FormatException {

    if (cachedVersion != null) {
      return cachedVersion;
    }

    int dimension = matrix.getDimension();

    // Example: dimension 45 gives (45 − 17) >> 2 = 7. Versions up to 6 carry no version block, so
    // the size alone decides, and that result is not cached.
    int provisionalVersion = (dimension - 17) >> 2;
    if (provisionalVersion <= 6) {
      return Version.getVersionForNumber(provisionalVersion);
    }

    // Read top-right version info: 3 wide by 6 tall
    int versionBits = 0;
    // The block is three cells deep, from dimension − 11 to dimension − 9. With dimension 45 that
    // is 34..36, 6 × 3 = 18 bits in total.
    int ijMin = dimension - 11;
    for (int j = 5; j >= 0; j--) {
      for (int i = dimension - 9; i >= ijMin; i--) {
        versionBits = appendBit(i, j, versionBits);
      }
    }

    Version theParsedVersion = Version.decodeVersionInformation(versionBits);
    // A decode that disagrees with the actual grid size is rejected, and the second copy is tried.
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      cachedVersion = theParsedVersion;
      return theParsedVersion;
    }

    // Hmm, failed. Try bottom left: 6 wide by 3 tall
    versionBits = 0;
    for (int i = 5; i >= 0; i--) {
      for (int j = dimension - 9; j >= ijMin; j--) {
        versionBits = appendBit(i, j, versionBits);
      }
    }

    theParsedVersion = Version.decodeVersionInformation(versionBits);
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      cachedVersion = theParsedVersion;
      return theParsedVersion;
    }
    throw FormatException.getFormatInstance();
  }

  public final int appendBit(int i, int j, int bits) {
    return (matrix.get(i, j) ? (bits << 1) | 0x1 : bits << 1);
  }

  public byte[] readCodewords() throws FormatException {

    FormatInformation formatInfo = readFormatInformation();
    Version version = readVersion();

    // Get the data mask for the format used in this QR Code. This will exclude
    // some bits from reading as we wind through the bit matrix.
    DataMask dataMask = DataMask.forReference(formatInfo.getDataMask());
    int dimension = matrix.getDimension();
    dataMask.unmaskBitMatrix(matrix, dimension);
    BitGrid functionPattern = version.buildFunctionPattern();

    boolean readingUp = true;
    byte[] result = new byte[version.getTotalCodewords()];
    int resultOffset = 0;
    int currentByte = 0;
    int bitsRead = 0;
    // Read columns in pairs, from right to left
    for (int j = dimension - 1; j > 0; j -= 2) {
      if (j == 6) {
        // Skip whole column with vertical alignment pattern;
        // saves time and makes the other code proceed more cleanly
        j--;
      }
      // Read alternatingly from bottom to top then top to bottom
      for (int count = 0; count < dimension; count++) {
        // Rows run bottom to top in one column pair and top to bottom in the next, following
        // readingUp.
        int i = readingUp ? dimension - 1 - count : count;
        for (int col = 0; col < 2; col++) {
          // Ignore bits covered by the function pattern
          if (!functionPattern.get(j - col, i)) {
            // Read a bit
            bitsRead++;
            // Bits fill each byte most significant bit first.
            currentByte <<= 1;
            if (matrix.get(j - col, i)) {
              currentByte |= 1;
            }
            // If we've made a whole byte, save it off
            if (bitsRead == 8) {
              result[resultOffset++] = (byte) currentByte;
              bitsRead = 0;
              currentByte = 0;
            }
          }
        }
      }
      readingUp = !readingUp; // switch directions
    }
    // Bits left over after the last whole byte are dropped. Only the byte count is checked against
    // the version.
    if (resultOffset != version.getTotalCodewords()) {
      throw FormatException.getFormatInstance();
    }
    return result;
  }

}
