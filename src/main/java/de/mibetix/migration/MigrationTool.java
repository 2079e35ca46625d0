/*
 * Command-line entry point that parses four name:value arguments and logs a POS client and a
 * planet client in to URLs built from the tenant number and POS code. It then hands both clients
 * to a migration chosen by the chain-store flag. Logins run POS first, then planet, and any login
 * failure ends the run. On a runtime failure during migration, both clients are logged out and the
 * exception is rethrown.
 */
package de.mibetix.migration;

import net.obj.transaction.TransactException;

public class MigrationTool {

	public static void main(String[] args) {
		MigrationTool migration = new MigrationTool();
		String tenantNo = null;
		String posCd = null;
		Boolean isChainStore = null;
		Boolean hasCrs = null;
		
		// No arguments ends with an error; the checks after the loop require all four parameters.
		if(args.length == 0){
			System.err.println("error no parameter");
			return;
		}
		for (int i = 0; i < args.length; i++) {
			// Arguments match by prefix, and the value is the text after the first colon:
			// "tenantNo:12" gives "12". An argument without a colon throws
			// ArrayIndexOutOfBoundsException, and a repeated parameter keeps its last value.
			if (args[i].startsWith("tenantNo")) {
				tenantNo = args[i].split(":")[1];
			} else if (args[i].startsWith("posCd")) {
				posCd = args[i].split(":")[1];
			} else if (args[i].startsWith("isChainStore")) {
				// parseBoolean yields true only for "true" in any letter case; any other value,
				// such as "yes", becomes false instead of being rejected.
				isChainStore = Boolean.parseBoolean(args[i].split(":")[1]);
			} else if (args[i].startsWith("hasCrs")) {
				hasCrs = Boolean.parseBoolean(args[i].split(":")[1]);
			} else{
				System.err.println("unkown Parameter : " + args[i]);
				return;
			}
		}
		if(isChainStore == null){
			System.err.println("missing Parameter isChainStore");
			return;
		}
		if(hasCrs == null){
			System.err.println("missing Parameter hasCrs");
			return;
		}
		if(posCd == null){
			System.err.println("missing Parameter posCd");
			return;
		}
		if(tenantNo == null){
			System.err.println("missing Parameter tenantNo");
			return;
		}
		migration.migrateData(tenantNo, posCd, isChainStore, hasCrs);
	}
	
	public void migrateData(String tenantNo, String posCd, Boolean isChainStore, Boolean hasCrs){

		String planetLink = getPlanetLink(tenantNo);
		String posLink = getPosLink(tenantNo, posCd);
		MigrationPosClient posClient = new MigrationPosClient();
		MigrationPlanetClient planetClient = new MigrationPlanetClient();
		System.err.println("try to login to : " + posLink );
		try {
			posClient.login(posLink);
		} catch (TransactException e) {
			e.printStackTrace();
			return;
		}
		System.err.println("login succesfull");
		System.err.println("try to login to : " + planetLink );
		try {
			planetClient.login(planetLink);
		} catch (TransactException e) {
			e.printStackTrace();
			return;
		}
		System.err.println("login succesfull");

		try {
			// Chain stores use MigrationOhneCrsChainStore whatever hasCrs says, and every other
			// case uses DefaultMigration. Unboxing needs both flags non-null, which main ensures.
			if(isChainStore && hasCrs){
				MigrationOhneCrsChainStore migration = new MigrationOhneCrsChainStore(posCd, tenantNo, posLink, planetLink, planetClient, posClient);
				migration.migrate();
			}else if(isChainStore && !hasCrs){
				MigrationOhneCrsChainStore migration = new MigrationOhneCrsChainStore(posCd, tenantNo, posLink, planetLink, planetClient, posClient);
				migration.migrate();
			}else{
				DefaultMigration migration = new DefaultMigration(posCd, tenantNo, posLink, planetLink, planetClient, posClient);
				migration.migrate();
			}
		} catch (RuntimeException e) {
			// migrate() shuts both clients down only when it finishes.
			posClient.shutdown();
			planetClient.shutdown();
			throw e;
		}
	}

	public String getPosLink(String tenantNo, String posCd) {
		// Tenant "12" and POS code "ABC" give the path segment "s12abc"; the lowercasing uses the
		// default locale.
		return "http://localhost:8080/s" + tenantNo + posCd.toLowerCase() + "/servlet";
	}

	/**
	 * The tenant number follows "pp" in the path. For example, "12" gives "pp12". The server comes
	 * from the system property planetServer.
	 */
	public String getPlanetLink(String tenantNo) {
		return System.getProperty("planetServer", "https://planet-server.example") + "/pp" + tenantNo + "/servlet";
	}

}
