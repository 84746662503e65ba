package com.teltavik.rudra;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The parts of AWS Signature Version 4 that every signer shares: the canonical request, the string
 * to sign and the HMAC. The subclass adds the date, the scope and the signing-key derivation.
 */
public abstract class AWS4SignerBase
{
    protected URL endpointUrl;
    protected String httpMethod;
    protected String serviceName;
    protected String regionName;

    /** x-amz-date form, for example 20130524T000000Z. */
    protected final SimpleDateFormat dateTimeFormat;
    /** Scope date form, for example 20130524. */
    protected final SimpleDateFormat dateStampFormat;

    public AWS4SignerBase(URL endpointUrl, String httpMethod, String serviceName, String regionName)
    {
        this.endpointUrl = endpointUrl;
        this.httpMethod = httpMethod;
        this.serviceName = serviceName;
        this.regionName = regionName;

        dateTimeFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        dateTimeFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
        dateStampFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dateStampFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
    }

    /**
     * The SignedHeaders value: the header names in lower case, sorted, joined by ";".
     */
    protected static String getCanonicalizeHeaderNames(Map<String, String> headers)
    {
        return String.join(";", canonicalHeaders(headers).keySet());
    }

    /**
     * The CanonicalHeaders block: "name:value\n" per header, names in lower case and sorted, values
     * trimmed with inner runs of spaces folded to one. Empty when there are no headers.
     */
    protected static String getCanonicalizedHeaderString(Map<String, String> headers)
    {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> header : canonicalHeaders(headers).entrySet())
        {
            buffer.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        return buffer.toString();
    }

    /**
     * The CanonicalQueryString: each name and value URI-encoded (RFC 3986), sorted by encoded name,
     * joined as "name=value" with "&". Empty for a null or empty map.
     */
    protected static String getCanonicalizedQueryString(Map<String, String> parameters)
    {
        if (parameters == null || parameters.isEmpty())
        {
            return "";
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> parameter : parameters.entrySet())
        {
            String value = parameter.getValue() == null ? "" : parameter.getValue();
            sorted.put(urlEncode(parameter.getKey(), false), urlEncode(value, false));
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> pair : sorted.entrySet())
        {
            pairs.add(pair.getKey() + "=" + pair.getValue());
        }
        return String.join("&", pairs);
    }

    /**
     * method \n canonical URI \n query \n headers (each line ends in \n) \n signed names \n body hash.
     */
    protected static String getCanonicalRequest(URL endpoint, String httpMethod, String queryParameters,
                                                 String canonicalizedHeaderNames, String canonicalizedHeaders,
                                                 String bodyHash)
    {
        return httpMethod + "\n"
                + getCanonicalizedResourcePath(endpoint) + "\n"
                + queryParameters + "\n"
                + canonicalizedHeaders + "\n"
                + canonicalizedHeaderNames + "\n"
                + bodyHash;
    }

    /**
     * "scheme-algorithm \n dateTime \n scope \n hex(SHA-256(canonical request))".
     */
    protected static String getStringToSign(String scheme, String algorithm, String dateTime, String scope,
                                            String canonicalRequest)
    {
        return scheme + "-" + algorithm + "\n"
                + dateTime + "\n"
                + scope + "\n"
                + BinaryUtils.toHex(hash(canonicalRequest));
    }

    /**
     * HMAC of the UTF-8 bytes of stringData under key, with a javax.crypto algorithm name such as
     * "HmacSHA256".
     */
    protected static byte[] sign(String stringData, byte[] key, String algorithm)
    {
        try
        {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(stringData.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to calculate a request signature: " + e.getMessage(), e);
        }
    }

    private static TreeMap<String, String> canonicalHeaders(Map<String, String> headers)
    {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (headers == null)
        {
            return sorted;
        }
        for (Map.Entry<String, String> header : headers.entrySet())
        {
            sorted.put(header.getKey().toLowerCase(Locale.US), header.getValue().trim().replaceAll(" +", " "));
        }
        return sorted;
    }

    /**
     * The URL's path with each segment URI-encoded and "/" kept; "/" for an empty path.
     */
    private static String getCanonicalizedResourcePath(URL endpoint)
    {
        String path = endpoint == null ? "" : endpoint.getPath();
        if (path == null || path.isEmpty())
        {
            return "/";
        }
        String encoded = urlEncode(path, true);
        return encoded.startsWith("/") ? encoded : "/" + encoded;
    }

    /**
     * RFC 3986 encoding: only A-Z a-z 0-9 - _ . ~ stay as they are (and "/" when keepPathSlash).
     */
    private static String urlEncode(String value, boolean keepPathSlash)
    {
        String encoded;
        try
        {
            encoded = URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("UTF-8 encoding is not supported.", e);
        }
        return keepPathSlash ? encoded.replace("%2F", "/") : encoded;
    }

    private static byte[] hash(String text)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(text.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to compute hash while signing request: " + e.getMessage(), e);
        }
    }
}
