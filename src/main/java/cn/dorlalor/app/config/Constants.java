package cn.dorlalor.app.config;

import java.nio.charset.Charset;

/**
 * Holds compile-time constants; the nested Certificate class carries the server certificate as PEM
 * text encoded to bytes once, when that class is first loaded.
 */
public class Constants {

    /**
     * 服务器证书（与res/raw/dorlalor相同）
     */
    public static class Certificate {
        /**
         * The text keeps its BEGIN and END markers and a newline after each line so a PEM-aware
         * parser such as CertificateFactory can read these bytes directly. US-ASCII is enough
         * because Base64 text and the markers use only ASCII characters. The concatenation of
         * constant strings is a single literal, so only the getBytes call runs at class load.
         */
        public static final byte[] CONTENT = (
                "-----BEGIN CERTIFICATE-----\n"
                + "MIIC6jCCAdKgAwIBAgIJAIhwHWiTyz6OMA0GCSqGSIb3DQEBCwUAMBQxEjAQBgNV\n"
                + "BAMTCTEyNy4wLjAuMTAgFw0yNTEyMTYxNDUxNDNaGA8yMTI1MTEyMjE0NTE0M1ow\n"
                + "FDESMBAGA1UEAxMJMTI3LjAuMC4xMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB\n"
                + "CgKCAQEAxoU9JgQRnIxbNP4kxIIXpDY5WimPn4ME58L5qDNPLy1/FyhwiZHA64Yn\n"
                + "3E7a8r/ENpwJz2PmZe6e5r8/pfEUWfkfT8/+4QJ8vyIDNkFcAosa81QFNfImzqmX\n"
                + "sA/2otJ488LfUYe4p+8fQKBxiemazM7NNiRg4GhZ6XU2012awpjyDRbaLBKJ3pTU\n"
                + "d5gbFcPVJMDvUTQa7vlBUGyxE0qEDilfSnFzwc5kD06kTuAQWXTWDm5MZFh8M4iG\n"
                + "TgWciohUBMLAZsLPjEAkKyTxou3vZa0KNukPjH/XyX07zJDzHufpDt68kIW68nF7\n"
                + "ev111TFzNAQ63dnfdNq9BIMjJ446VQIDAQABoz0wOzAdBgNVHQ4EFgQUoZ/52/Jo\n"
                + "+9mwInvT6fbNCy42aQswGgYDVR0RBBMwEYcEfwAAAYIJbG9jYWxob3N0MA0GCSqG\n"
                + "SIb3DQEBCwUAA4IBAQBxMye+O9etvQaYdFTTYFRqcQcd5vm4I07FyWXCMPj3kuJf\n"
                + "2cj8yr84iv5QShJGQihjAgX5Byhg5IdH9eUwi1NQqPsztUZCzoe/Pe89bEI0yhUW\n"
                + "820vCEDFPQVj0UfnqNvp6hCBV3m1qmfMBcwEM2MNbVWapnLSqzN19qLOj+BWGAcm\n"
                + "LGKphMxLpyOrTRwMrgE9laB2qfDk9GKHzsZYIJeu/XL44dxvXfdNihp3WdkbnQqv\n"
                + "7Vlxd/0qx2dVkszi9wSZa2NBl0qvlG38fGUHeDHZte+CD8Sq0RKtKtPBX5f7/SHq\n"
                + "lL9yFc1xGjIj2nIawCeEfcCHCMIXrv124Csy+FlD\n"
                + "-----END CERTIFICATE-----\n").getBytes(Charset.forName("US-ASCII"));
    }
}
