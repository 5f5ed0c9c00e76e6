/*
 * Verifies server TLS certificate chains with PKIX against an in-memory key store holding one CA
 * certificate, and loads the matching client key material for mutual TLS. The static ServerENV
 * flag picks both the CA and the PKCS12 client store: nonzero selects the prod pair and zero the
 * dev pair. The flag must therefore be set before the constructor or getKeyManagerFactory runs.
 * Setup failures are only printed, which leaves the trust store empty or null, and every later
 * server check then throws.
 */
package com.peltanix.utils.request;

import android.util.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AcceptAllTrustManager implements X509TrustManager{
    private KeyStore trustStore = null;
    /**
     * Static and shared by every instance; initSSL.initWithEnv writes it just before it builds a
     * trust manager.
     */
    public static int ServerENV = 0;

    private static final String TAG = "CloudService";


    public AcceptAllTrustManager(){
        try {
            // 创建公钥证书库
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which is needed before any entry
            // can be added; the single CA goes under the alias "YSX".
            trustStore.load(null);
            trustStore.setCertificateEntry("YSX", cf.generateCertificate(ServerENV != 0 ? SSLKey.getProdCACer() : SSLKey.getDevCACer()));
            
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
        }catch (CertificateException e){
            e.printStackTrace();
        }catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (KeyStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }catch (NoSuchProviderException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        Log.i("WL","checkClientTrusted "+authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        Log.i("WL","checkServerTrusted "+authType);

        try {
            CertPathValidator validator = CertPathValidator.getInstance("PKIX");
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            // The array is used in the order the peer sent it, leaf first, as the path to
            // validate.
            CertPath certPath = cf.generateCertPath(Arrays.asList(x509Certificates));
            // PKIXParameters takes each trusted certificate entry of the store as an anchor; an
            // empty or null store throws here, and the catch turns that into a rejection of the
            // server.
            PKIXParameters params = new PKIXParameters(trustStore);
            // Revocation checking is off, so the chain is checked only for signatures, validity
            // dates and path rules up to the anchor.
            params.setRevocationEnabled(false);
            validator.validate(certPath, params);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // reject the server when its chain does not validate against the trust store
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Returns null if the PKCS12 data cannot be loaded or the factory cannot be set up; the empty
     * password both opens the store and recovers its keys.
     */
    public KeyManagerFactory getKeyManagerFactory(){
        KeyManagerFactory keyManagerFactory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(ServerENV != 0 ? SSLKey.getProdClientCer() : SSLKey.getDevClientCer(),"".toCharArray());

            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore,"".toCharArray());

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return keyManagerFactory;
    }
    }
