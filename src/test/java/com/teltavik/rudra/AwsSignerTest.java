package com.teltavik.rudra;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** J31: the SigV4 Authorization header, checked against AWS's published S3 examples (signed 20130524T000000Z). */
public class AwsSignerTest {
    static final String EMPTY_SHA256 = "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855";
    static final String SCOPE = "AKIAIOSFODNN7EXAMPLE/20130524/us-east-1/s3/aws4_request";

    /** Signs as a caller would; the signer's clock is pinned to the examples' moment. */
    static String sign(String method, String url, Map<String, String> headers, Map<String, String> query,
            String bodyHash) throws Exception {
        AWS4SignerForAuthorizationHeader signer = new AWS4SignerForAuthorizationHeader(new URL(url), method, "s3",
                "us-east-1");
        signer.dateTimeFormat.applyPattern("'20130524T000000Z'");
        signer.dateStampFormat.applyPattern("'20130524'");
        headers.put("x-amz-content-sha256", bodyHash);
        return signer.computeSignature(headers, query, bodyHash, "AKIAIOSFODNN7EXAMPLE",
                "wJalrXUtnFEMI/K7MDENG/bPxRfiCYEXAMPLEKEY");
    }

    @Test
    public void getObjectSignsAsPublishedAndAddsHostAndDate() throws Exception {
        Map<String, String> headers = new HashMap<>(Map.of("Range", "bytes=0-9"));
        String authorization = sign("GET", "https://examplebucket.s3.amazonaws.com/test.txt", headers,
                new HashMap<>(), EMPTY_SHA256);
        assertEquals("AWS4-HMAC-SHA256 Credential=" + SCOPE
                + ", SignedHeaders=host;range;x-amz-content-sha256;x-amz-date"
                + ", Signature=f0e8bdb87c964420e857bd35b5d6ed310bd44f0170aba48dd91039c6036bdb41", authorization);
        assertEquals("examplebucket.s3.amazonaws.com", headers.get("Host"));
        assertEquals("20130524T000000Z", headers.get("x-amz-date"));
    }

    @Test
    public void queryAndEscapedPathSignAsPublished() throws Exception {
        String list = sign("GET", "https://examplebucket.s3.amazonaws.com/", new HashMap<>(),
                Map.of("max-keys", "2", "prefix", "J"), EMPTY_SHA256);
        assertEquals("34b48302e7b5fa45bde8084f4b7868a86f0a534bc59db6670ed5711ef69dc6f7", list.split("Signature=")[1]);

        Map<String, String> headers = new HashMap<>(Map.of("Date", "Fri, 24 May 2013 00:00:00 GMT",
                "x-amz-storage-class", "REDUCED_REDUNDANCY"));
        String put = sign("PUT", "https://examplebucket.s3.amazonaws.com/test$file.text", headers, null,
                "44ce7dd67c959e0d3524ffac1771dfbba87d2b6b4b4e99e42034a8b803f8b072");
        assertEquals("98ad721746da40c64f1a55b78f14c238d841ea1380cd77a1b5971af0ece108bd", put.split("Signature=")[1]);
    }
}
