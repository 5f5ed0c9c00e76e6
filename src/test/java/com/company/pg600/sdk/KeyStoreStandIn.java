/*
 * Registers a java.security Provider named AndroidKeyStore. It answers
 * KeyStore.getInstance("AndroidKeyStore") with Store and KeyPairGenerator.getInstance("RSA",
 * "AndroidKeyStore") with Generator. Both classes share the static pairs map: Generator.initialize
 * records the alias from the KeyPairGeneratorSpec, and generateKeyPair makes an ordinary RSA pair
 * and files it under that alias. Store reads keys, certificates and aliases back from the same
 * map. Because the map and alias are static, entries last until deleted, and initialize with a
 * spec must come before generateKeyPair.
 */
package com.company.pg600.sdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's Android key store, which Robolectric lacks: RSA key pairs made by
 * KeyPairGenerator("RSA", "AndroidKeyStore") and kept in memory (one per alias; the app asks for one).
 */
public class KeyStoreStandIn extends Provider {
	/**
	 * Keyed by alias and shared by Generator and Store; being a HashMap, it also accepts a null
	 * alias.
	 */
	private static final Map<String, KeyPair> pairs = new HashMap<>();
	/**
	 * Set by the latest initialize(spec) call and null until then; generateKeyPair files its pair
	 * under it.
	 */
	private static String alias;

	/** Installs the key store (again, so it is the one of this test's classes). */
	public static void install() {
		// Security.addProvider ignores a provider whose name is already installed, so the old one
		// is removed first.
		Security.removeProvider("AndroidKeyStore");
		Security.addProvider(new KeyStoreStandIn());
	}

	public KeyStoreStandIn() {
		super("AndroidKeyStore", "1.0", "Android key store stand-in");
		// The JCA creates these Spi classes reflectively by class name, which is why they are
		// public static nested classes with no-argument constructors.
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyPairGenerator.RSA", Generator.class.getName());
	}

	public static class Generator extends KeyPairGeneratorSpi {
		/**
		 * Does nothing, so key size comes only from the default of the plain RSA generator.
		 */
		@Override
		public void initialize(int keysize, SecureRandom random) {
		}

		@Override
		public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
			// Any spec other than android.security.KeyPairGeneratorSpec throws ClassCastException
			// here.
			alias = ((android.security.KeyPairGeneratorSpec) params).getKeystoreAlias();
		}

		@Override
		public KeyPair generateKeyPair() {
			try {
				// Uses the default RSA generator; a second pair under the same alias replaces the
				// first.
				pairs.put(alias, KeyPairGenerator.getInstance("RSA").generateKeyPair());
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			return pairs.get(alias);
		}
	}

	public static class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String name, char[] password) {
			// Gives only the private key, ignores the password and returns null for unknown names.
			return pairs.containsKey(name) ? pairs.get(name).getPrivate() : null;
		}

		@Override
		public Certificate engineGetCertificate(final String name) {
			if (!pairs.containsKey(name)) {
				return null;
			}
			// A minimal X.509 certificate that only carries the public key: its encoding is empty
			// and both verify methods return without checking.
			return new Certificate("X.509") {
				public PublicKey getPublicKey() {
					return pairs.get(name).getPublic();
				}

				public byte[] getEncoded() {
					return new byte[0];
				}

				public void verify(PublicKey key) {
				}

				public void verify(PublicKey key, String sigProvider) {
				}

				public String toString() {
					return "certificate of " + name;
				}
			};
		}

		@Override
		public boolean engineContainsAlias(String name) {
			return pairs.containsKey(name);
		}

		/**
		 * KeyStore requires load before its other calls; here load has no effect because the map
		 * is already live.
		 */
		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}

		@Override
		public Certificate[] engineGetCertificateChain(String name) {
			// A chain of exactly one certificate, built by engineGetCertificate.
			return pairs.containsKey(name) ? new Certificate[] { engineGetCertificate(name) } : null;
		}

		@Override
		public Date engineGetCreationDate(String name) {
			return null;
		}

		/**
		 * Entries come only from Generator, so all three set methods throw.
		 */
		@Override
		public void engineSetKeyEntry(String name, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineSetKeyEntry(String name, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineSetCertificateEntry(String name, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineDeleteEntry(String name) {
			pairs.remove(name);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(pairs.keySet());
		}

		@Override
		public int engineSize() {
			return pairs.size();
		}

		@Override
		public boolean engineIsKeyEntry(String name) {
			return pairs.containsKey(name);
		}

		/**
		 * Every entry is a key pair, so no name counts as a certificate entry, matching
		 * engineIsKeyEntry.
		 */
		@Override
		public boolean engineIsCertificateEntry(String name) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
		}
	}
}
