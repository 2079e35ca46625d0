/*
 * Wraps an HTTP object client for the POS server. login stores the server URL and opens the
 * session. After that, the loader methods read every row of one bean class through LoadRowTable
 * and either collect them into a typed list or reduce them to the largest update counter.
 * executeTransactions writes by sending transactions in bulks, and shutdown logs out of the same
 * URL. Callers must call login first, since every other method reads the url field it sets; the
 * client is its own event listener but ignores every event.
 */
package de.mibetix.migration;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.CustomerMaster;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.SalesCreditBalance;
import de.mibetix.pos.beans.SalesInv;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;

import net.obj.client.HttpObjClient;
import net.obj.client.IObjEventListener;
import net.obj.client.ObjEvent;
import net.obj.transaction.TBulk;
import net.obj.transaction.TransactException;
import net.obj.transaction.Transaction;

/**
 * Client for the POS server used by the migration.
 */
public class MigrationPosClient extends HttpObjClient implements IObjEventListener {

    /**
     * Set by login and read by every loader, by executeTransactions and by shutdown; it stays null
     * until login runs.
     */
    String url;

    /**
     * Registers for all events
     * 
     * @see net.obj.client.IObjEventListener#hasInterestIn(net.obj.client.ObjEvent)
     */
    public boolean hasInterestIn(ObjEvent e) {
        // Accepting every event routes all of them to processObjEvent, where they are discarded.
        return true;
    }

    /**
     * Processes registered Events
     * 
     * @see net.obj.client.IObjEventListener#processObjEvent(net.obj.client.ObjEvent)
     */
    public void processObjEvent(ObjEvent e) {
        // The switch has only a default branch, so every event type returns without any effect.
        switch (e.getType()) {
        default:
            return;
        }
    }

    public void login(String url) throws TransactException {
    	// Stored before the session opens, because the loaders, executeTransactions and shutdown
    	// all address this URL.
    	this.url = url;
        // Passes this client and the MD5 hex digest of the fixed string, not the string itself.
        login(this, url, 1, "pos_user", md5("PASSWORD_PLACEHOLDER"), "tahiti");
    }

    /**
     * Returns the lowercase hexadecimal MD5 digest of the input's bytes in the platform default
     * charset, 32 characters for the 16-byte digest. It returns null for null input or when
     * hashing fails; failures are only printed.
     */
    public String md5(String input) {
        if (input != null) {
            try {
                //create a hash representation
                MessageDigest md5 = MessageDigest.getInstance("MD5");

                md5.reset();
                md5.update(input.getBytes());

                byte[] result = md5.digest();

                //create a string representation of the hash
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < result.length; i++) {
                    // Masking with 0xFF maps a negative byte into 0..255 before formatting; for
                    // example, byte -1 becomes 255 and prints as "ff", while unmasked it would
                    // print "ffffffff".
                    hexString.append(String.format("%02x", (0xFF & result[i])));
                }

                return hexString.toString();
            } catch (Exception ign) {
                ign.printStackTrace();
            }
        }
        return null;
    }

	/**
	 * Sends the transactions in bulks of at most 500, in list order. For example, 1203
	 * transactions go out as 500, 500 and 203. An empty list sends nothing. If a bulk fails, the
	 * method throws and later bulks are never sent, but bulks already executed stay executed.
	 */
	public void executeTransactions(ArrayList<Transaction> transactions) {
        TBulk tb = new TBulk();
        for (int i = 0; i < transactions.size(); i++) {
            Transaction t = transactions.get(i);
            tb.addTransaction(t);
            // Checked after each add, so a bulk is sent the moment it holds 500; for example,
            // index 499 sends the first bulk.
            if (tb.getTransactions().size() == 500) {
                try {
    				execute(url, tb);
    			} catch (TransactException e) {
    				// Wrapping lets the checked TransactException leave a method without a throws
    				// clause; the original stays attached as the cause.
    				throw new RuntimeException(e);
    			}
                // A new bulk keeps the next transactions from resending the ones just executed.
                tb = new TBulk();
            } else if (i == (transactions.size() - 1)) {
            	try {
    				execute(url, tb);
    			} catch (TransactException e) {
    				throw new RuntimeException(e);
    			}
            }
        }
	}

	/**
	 * Returns the largest non-null update counter among all Contact rows. Because the search
	 * starts at -1, only counters above -1 count: counters 3, null and 7 give 7, and rows with
	 * only nulls give null.
	 */
	public Long getContactUpdateCnt(){
		Long updateCnt = -1l;
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, Contact.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	// The null and size checks cover a load that returned nothing; both cases fall through
        	// to the -1 result and so return null.
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof Contact) {
                		Contact e = (Contact) serializable;
                		if(e.getUpdateCnt() != null && e.getUpdateCnt() > updateCnt){
                			updateCnt = e.getUpdateCnt();
                		}
                	}
                }
        	}
        	// -1 means no row raised the maximum, which is reported as null.
        	if(updateCnt == -1l){
        		return null;
        	}else{
        		return updateCnt;
        	}
	}

	

	/**
	 * Returns the largest non-null update counter among CustomerRole rows. Starting from null
	 * instead of -1, any value, negative ones included, can become the maximum, and null comes
	 * back only when no row has a counter.
	 */
	public Long getCustomerRolesUpdateCnt(){
		Long updateCnt = null;
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerRole.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerRole) {
                		CustomerRole e = (CustomerRole) serializable;
                		// The null test on updateCnt lets the first non-null counter win before
                		// any comparison; counters 5, null and 2 give 5.
                		if(e.getUpdateCnt() != null && (updateCnt == null || e.getUpdateCnt() > updateCnt)){
                			updateCnt = e.getUpdateCnt();
                		}
                	}
                }
        	}
        	return updateCnt;
	}

	/**
	 * Same maximum search as getContactUpdateCnt, over CustomerMaster rows, with counters of -1 or
	 * lower treated as absent.
	 */
	public Long getCustomerMasterUpdateCnt(){
		Long updateCnt = -1l;
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerMaster.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerMaster) {
                		CustomerMaster e = (CustomerMaster) serializable;
                		if(e.getUpdateCnt() != null && e.getUpdateCnt() > updateCnt){
                			updateCnt = e.getUpdateCnt();
                		}
                	}
                }
        	}
        	if(updateCnt == -1l){
        		return null;
        	}else{
        		return updateCnt;
        	}
	}

	/**
	 * Same -1-based maximum search, over ContactMaster rows.
	 */
	public Long getContactMasterUpdateCnt(){
		Long updateCnt = -1l;
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, ContactMaster.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof ContactMaster) {
                		ContactMaster e = (ContactMaster) serializable;
                		if(e.getUpdateCnt() != null && e.getUpdateCnt() > updateCnt){
                			updateCnt = e.getUpdateCnt();
                		}
                	}
                }
        	}
        	if(updateCnt == -1l){
        		return null;
        	}else{
        		return updateCnt;
        	}
	}

	/**
	 * Same null-started maximum as getCustomerRolesUpdateCnt, over CustomerContract rows.
	 */
	public Long getCustomerContractUpdateCnt(){
		Long updateCnt = null;
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerContract.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerContract) {
                		CustomerContract e = (CustomerContract) serializable;
                		if(e.getUpdateCnt() != null && (updateCnt == null || e.getUpdateCnt() > updateCnt)){
                			updateCnt = e.getUpdateCnt();
                		}
                	}
                }
        	}
        	return updateCnt;
	}

	/**
	 * Same null-started maximum, over CustomerContractCondition rows.
	 */
	public Long getCustomerContractConditionUpdateCnt(){
		Long updateCnt = null;
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerContractCondition.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerContractCondition) {
                		CustomerContractCondition e = (CustomerContractCondition) serializable;
                		if(e.getUpdateCnt() != null && (updateCnt == null || e.getUpdateCnt() > updateCnt)){
                			updateCnt = e.getUpdateCnt();
                		}
                	}
                }
        	}
        	return updateCnt;
	}

	/**
	 * Loads every Contact row and returns the Contact instances in load order, skipping rows of
	 * other types. The list is empty, never null, when nothing loads.
	 */
	public ArrayList<Contact> getContacts(){
		ArrayList<Contact> values = new ArrayList<Contact>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, Contact.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof Contact) {
                		Contact e = (Contact) serializable;
                		values.add(e);
                	}
                }
                // This early return hands back the same list as the final return.
                return values;
        	}
        	return values;
	}

	/**
	 * Same load-and-filter pattern as getContacts, for SalesInv rows.
	 */
	public ArrayList<SalesInv> getSalesInvs(){
		ArrayList<SalesInv> values = new ArrayList<SalesInv>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, SalesInv.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof SalesInv) {
                		SalesInv e = (SalesInv) serializable;
                		values.add(e);
                	}
                }
                return values;
        	}
        	return values;
	}

	/**
	 * Same pattern, for CustomerMaster rows.
	 */
	public ArrayList<CustomerMaster> getCustomerMaster(){
		ArrayList<CustomerMaster> values = new ArrayList<CustomerMaster>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerMaster.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerMaster) {
                		CustomerMaster e = (CustomerMaster) serializable;
                		values.add(e);
                	}
                }
                return values;
        	}
        	return values;
	}

	/**
	 * Same pattern, for CustomerRole rows, unfiltered by groupRole unlike getCasualCustomer.
	 */
	public ArrayList<CustomerRole> getCustomerRoles(){
		ArrayList<CustomerRole> values = new ArrayList<CustomerRole>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerRole.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerRole) {
                		CustomerRole e = (CustomerRole) serializable;
                		values.add(e);
                	}
                }
                return values;
        	}
        	return values;
	}

	/**
	 * Same pattern, for CustomerGroup rows.
	 */
	public ArrayList<CustomerGroup> getCustomerGroups(){
		ArrayList<CustomerGroup> values = new ArrayList<CustomerGroup>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerGroup.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerGroup) {
                		CustomerGroup e = (CustomerGroup) serializable;
                		values.add(e);
                	}
                }
                return values;
        	}
        	return values;
	}

	/**
	 * Same pattern, for SalesCreditBalance rows.
	 */
	public ArrayList<SalesCreditBalance> getSalesCreditBalances(){
		ArrayList<SalesCreditBalance> values = new ArrayList<SalesCreditBalance>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, SalesCreditBalance.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof SalesCreditBalance) {
                		SalesCreditBalance e = (SalesCreditBalance) serializable;
                		values.add(e);
                	}
                }
                return values;
        	}
        	return values;
	}

	/**
	 * Same pattern, for CustomerContractCondition rows.
	 */
	public ArrayList<CustomerContractCondition> getCustomerContractConditions(){
		ArrayList<CustomerContractCondition> values = new ArrayList<CustomerContractCondition>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerContractCondition.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerContractCondition) {
                		CustomerContractCondition e = (CustomerContractCondition) serializable;
                		values.add(e);
                	}
                }
                return values;
        	}
        	return values;
	}

	/**
	 * Same pattern, for CustomerContract rows.
	 */
	public ArrayList<CustomerContract> getCustomerContracts(){
		ArrayList<CustomerContract> values = new ArrayList<CustomerContract>();
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, CustomerContract.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof CustomerContract) {
                		CustomerContract e = (CustomerContract) serializable;
                		values.add(e);
                	}
                }
                return values;
        	}
        	return values;
	}

	/**
	 * Pairs each Contact with every CustomerRole whose groupRole is true and whose contact number
	 * equals the contact's, giving one SatelliteCasualCustomer per matching pair. Roles load first
	 * and are filtered, then each contact is checked against all kept roles, so the work grows
	 * with contacts times kept roles.
	 */
	public ArrayList<SatelliteCasualCustomer> getCasualCustomer(){
		ArrayList<CustomerRole> roles = new ArrayList<CustomerRole>();
		    LoadRowTable lrtTenants2 = null;
        	try {
        		lrtTenants2 = new LoadRowTable(url, this, CustomerRole.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	if(lrtTenants2.getSerializable() != null && lrtTenants2.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants2.getSerializable()) {
                	if (serializable
                            instanceof CustomerRole) {
                		CustomerRole e = (CustomerRole) serializable;
                		// A null groupRole counts as false, so only roles explicitly flagged true
                		// are kept.
                		if(e.getGroupRole() != null && e.getGroupRole()){
                    		roles.add(e);
                		}
                	}
                	}
                }
		    LoadRowTable lrtTenants = null;
        	try {
        		lrtTenants = new LoadRowTable(url, this, Contact.class.getName());
    		} catch (TransactException e1) {
    			throw new RuntimeException(e1);
    		}
        	ArrayList<SatelliteCasualCustomer> contacts = new ArrayList<SatelliteCasualCustomer>();
        	if(lrtTenants.getSerializable() != null && lrtTenants.getSerializable().size() > 0){
                for (Serializable serializable : lrtTenants.getSerializable()) {
                	if (serializable
                            instanceof Contact) {
                		Contact e = (Contact) serializable;
                		for(CustomerRole role : roles){
                			// intValue compares numeric values rather than boxed object identity,
                			// and a null contact number on either side throws
                			// NullPointerException. A contact with two matching roles yields two
                			// entries.
                			if(role.getContactNo().intValue() == e.getContactNo().intValue()){
                    			SatelliteCasualCustomer casualCustomer = new SatelliteCasualCustomer();
                    			casualCustomer.setContact(e);
                    			casualCustomer.setRole(role);
                    			contacts.add(casualCustomer);
                			}
                		}
                	}
                }
        	}
        	// Empty when no group roles or no contacts load.
        	return contacts;
	}


	public void shutdown() {		
		// Ends the session at the URL stored by login.
		logout(url);
	}

}
