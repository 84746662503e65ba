package com.teltavik.rudra;

import java.net.URL;
import java.util.Date;
import java.util.Map;

/**
 * AWS4 signing implementation for the "Authorization" header.
 *
 * This is the most common type of signing where the request headers contain an "Authorization" header will all
 * important parts present.
 *
 *
 */
public class AWS4SignerForAuthorizationHeader extends AWS4SignerBase
{

    /**
     * Constructor
     */
    public AWS4SignerForAuthorizationHeader(URL endpointUrl, String httpMethod,
                                            String serviceName, String regionName)
    {
        super(endpointUrl, httpMethod, serviceName, regionName);
    }

    /**
     * Computes an AWS4 signature for a request, ready for inclusion as an 'Authorization' header.
     *
     * @param headers
     *            The request headers; 'Host' and 'X-Amz-Date' will be added to this set.
     * @param queryParameters
     *            Any query parameters that will be added to the endpoint.
     * @param bodyHash
     *            Precomputed SHA256 hash of the request body content.
     * @param awsAccessKey
     *            The user's AWS Access Key.
     * @param awsSecretKey
     *            The user's AWS Secret Key.
     * @return The computed authorization string for the request. This value needs to be set as the header 'Authorization' on the subsequent HTTP request.
     */
    public String computeSignature(Map<String, String> headers,
                                   Map<String, String> queryParameters,
                                   String bodyHash,
                                   String awsAccessKey,
                                   String awsSecretKey)
    {
        // first get the date and time for the subsequent request
        Date now = new Date();
        // The same `now` feeds both x-amz-date and the scope date stamp, so the two cannot fall on
        // different days around midnight.
        String dateTimeStamp = dateTimeFormat.format(now);

        // update the headers with required 'x-amz-date' and 'host' values
        headers.put("x-amz-date", dateTimeStamp);

        // getPort() returns -1 when the URL has no explicit port. The Host header is then the bare
        // host, otherwise "host:port", such as "example.host:8443".
        String hostHeader = endpointUrl.getHost();
        int port = endpointUrl.getPort();
        if (port > -1)
        {
            hostHeader = hostHeader.concat(":" + Integer.toString(port));
        }
        // The caller's map is changed here. Host and x-amz-date must be in it before
        // canonicalizing so both become signed headers.
        headers.put("Host", hostHeader);

        // canonicalize the headers; we need the set of header names as well as the
        // names and values to go into the signature process
        String canonicalizedHeaderNames = getCanonicalizeHeaderNames(headers);
        // The names string is reused later as SignedHeaders, so it must come from the same map
        // state as the canonical headers.
        String canonicalizedHeaders = getCanonicalizedHeaderString(headers);

        // if any query string parameters have been supplied, canonicalize them
        String canonicalizedQueryParameters = getCanonicalizedQueryString(queryParameters);

        // canonicalize the various components of the request
        String canonicalRequest = getCanonicalRequest(endpointUrl, httpMethod, canonicalizedQueryParameters,
                                                      canonicalizedHeaderNames, canonicalizedHeaders, bodyHash);
        // Writes the canonical request and string to sign to stdout on every call.
        System.out.println("--------- Canonical request --------");
        System.out.println(canonicalRequest);
        System.out.println("------------------------------------");

        // construct the string to be signed
        String dateStamp = dateStampFormat.format(now);
        // The scope takes the form "<dateStamp>/<region>/<service>/aws4_request". The same string
        // goes into the string to sign and the Credential field.
        String scope =  dateStamp + "/" + regionName + "/" + serviceName + "/" + "aws4_request";

        String stringToSign =
            getStringToSign("AWS4", "HMAC-SHA256", dateTimeStamp, scope, canonicalRequest);

        System.out.println("--------- String to sign -----------");
        System.out.println(stringToSign);
        System.out.println("------------------------------------");

        // compute the signing key
        byte[] kSecret = ("AWS4" + awsSecretKey).getBytes();
        // The key is derived in a fixed order: date, region, service, then "aws4_request". Each
        // HMAC result keys the next step, and any other order gives a different key.
        byte[] kDate = sign(dateStamp, kSecret, "HmacSHA256");
        byte[] kRegion = sign(regionName, kDate, "HmacSHA256");
        byte[] kService = sign(serviceName, kRegion, "HmacSHA256");
        byte[] kSigning = sign("aws4_request", kService, "HmacSHA256");

        // The final HMAC is keyed by the derived key, never directly by the secret.
        byte[] signature = sign(stringToSign, kSigning, "HmacSHA256");

        String credentialsAuthorizationHeader =
            "Credential=" + awsAccessKey + "/" + scope;
        String signedHeadersAuthorizationHeader =
            "SignedHeaders=" + canonicalizedHeaderNames;
        String signatureAuthorizationHeader =
            "Signature=" + BinaryUtils.toHex(signature);

        // Gives "AWS4-HMAC-SHA256 Credential=<key>/<scope>, SignedHeaders=<names>,
        // Signature=<hex>".
        String authorizationHeader = "AWS4-HMAC-SHA256 "
            + credentialsAuthorizationHeader + ", "
            + signedHeadersAuthorizationHeader + ", "
            + signatureAuthorizationHeader;

        return authorizationHeader;
    }
}
