package Utilities;

/**
 * Hex text for MapPack. toBytesFromHex decodes nothing and refuses, so the maps ship as loose
 * level files instead of a maps.mpk.
 */
public class ConversionSupport {

    public static String toHexFromBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static byte[] toBytesFromHex(String hex) {
        throw new UnsupportedOperationException("garbled map packs are not decoded");
    }
}
