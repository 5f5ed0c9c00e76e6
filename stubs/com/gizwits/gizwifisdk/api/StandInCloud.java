package com.gizwits.gizwifisdk.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Gizwits cloud (a server that commands alarm hosts, not rebuilt): accounts of each
 * cloud (China, USA), bindings, verify codes and feedback kept in memory, and the stand-in alarm
 * hosts. The start and the tests set it up through its public static members; the app reaches it
 * only through GizWifiSDK.
 */
public class StandInCloud {
	/** The product key of every stand-in alarm host. */
	public static final String PRODUCT_KEY = "standin_alarm_host";

	static class Account {
		final String uid;
		String password;
		/** MACs of the hosts this account has unbound; every other stand-in host is bound to it. */
		final Set<String> unbound = new HashSet<String>();

		Account(String uid, String password) {
			this.uid = uid;
			this.password = password;
		}
	}

	/** cloud -> user name -> account */
	private static final Map<String, Map<String, Account>> accounts = new HashMap<String, Map<String, Account>>();
	/** cloud -> the anonymous account of this phone */
	private static final Map<String, Account> anonymous = new HashMap<String, Account>();
	private static final Map<String, Account> tokens = new HashMap<String, Account>();
	private static final Map<String, Account> uids = new HashMap<String, Account>();
	private static final Map<String, StandInAlarmHost> hosts = new LinkedHashMap<String, StandInAlarmHost>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final List<String[]> feedback = new ArrayList<String[]>();
	private static int nextId = 1;

	/**
	 * The setting: the MACs of the stand-in alarm hosts (12 hex digits each), each a new host in place
	 * of those set before. Every account has them bound until it unbinds one.
	 */
	public static synchronized void setHosts(String... macs) {
		hosts.clear();
		for (String mac : macs) {
			hosts.put(mac, new StandInAlarmHost(mac));
		}
	}

	/** The stand-in host with this MAC, or null. */
	public static synchronized StandInAlarmHost host(String mac) {
		return hosts.get(mac);
	}

	/** Adds an account on the cloud the SDK was started on (false when the name is taken). */
	public static boolean addAccount(String userName, String password) {
		return register(GizWifiSDK.sharedInstance().cloud, userName, password) != null;
	}

	/** The last verify code sent to this phone number or account name, or null. */
	public static synchronized String sentCode(String number) {
		return codes.get(number);
	}

	/** The feedback received, each {contact, content}. */
	public static synchronized List<String[]> feedback() {
		return new ArrayList<String[]>(feedback);
	}

	/** Forgets every account, host, code and feedback, and the SDK's session (between tests). */
	public static synchronized void reset() {
		accounts.clear();
		anonymous.clear();
		tokens.clear();
		uids.clear();
		hosts.clear();
		codes.clear();
		feedback.clear();
		GizWifiSDK.clear();
	}

	static synchronized Account register(String cloud, String userName, String password) {
		Map<String, Account> users = accounts.get(cloud);
		if (users == null) {
			users = new HashMap<String, Account>();
			accounts.put(cloud, users);
		}
		if (users.containsKey(userName)) {
			return null;
		}
		Account account = newAccount(password);
		users.put(userName, account);
		return account;
	}

	static synchronized Account find(String cloud, String userName) {
		Map<String, Account> users = accounts.get(cloud);
		return users == null ? null : users.get(userName);
	}

	static synchronized Account anonymous(String cloud) {
		Account account = anonymous.get(cloud);
		if (account == null) {
			account = newAccount(null);
			anonymous.put(cloud, account);
		}
		return account;
	}

	private static Account newAccount(String password) {
		Account account = new Account(String.format("uid%05d", nextId++), password);
		uids.put(account.uid, account);
		return account;
	}

	/** A new token of the account. */
	static synchronized String login(Account account) {
		String token = String.format("token%05d", nextId++);
		tokens.put(token, account);
		return token;
	}

	static synchronized Account byToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	static synchronized void logout(String uid) {
		tokens.values().removeIf(a -> a.uid.equals(uid));
	}

	static synchronized boolean isBound(String uid, String mac) {
		Account account = byUid(uid);
		return account != null && hosts.containsKey(mac) && !account.unbound.contains(mac);
	}

	static synchronized Account byUid(String uid) {
		return uid == null ? null : uids.get(uid);
	}

	static synchronized StandInAlarmHost hostByDid(String did) {
		for (StandInAlarmHost host : hosts.values()) {
			if (host.did.equals(did)) {
				return host;
			}
		}
		return null;
	}

	/** The hosts bound to the account (bound) or not bound to it (!bound), in setting order. */
	static synchronized List<StandInAlarmHost> hosts(Account account, boolean bound) {
		List<StandInAlarmHost> list = new ArrayList<StandInAlarmHost>();
		for (StandInAlarmHost host : hosts.values()) {
			if (account.unbound.contains(host.mac) != bound) {
				list.add(host);
			}
		}
		return list;
	}

	static synchronized void sendCode(String number, String code) {
		codes.put(number, code);
	}

	/** Takes the code sent to number if it is code (a code serves once). */
	static synchronized boolean takeCode(String number, String code) {
		if (code == null || !code.equals(codes.get(number))) {
			return false;
		}
		codes.remove(number);
		return true;
	}

	static synchronized void addFeedback(String contact, String content) {
		feedback.add(new String[] { contact, content });
	}
}
