package de.mibetix.migration;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import net.obj.client.HttpObjClient;
import net.obj.transaction.IAsyncResultListener;
import net.obj.transaction.TView;
import net.obj.transaction.TransactException;

/**
 * Collects the rows of one table. The request is sent from the constructor, and each result
 * arrives through processResult.
 */
public class LoadRowTable implements IAsyncResultListener {

  private Vector<Serializable>  serializable = new Vector<Serializable>();

  /**
   * loads all rows of the given row class and collects the results
   * 
   * @param urlString
   * @param client
   * @param rowClassName
   * @throws TransactException
   */
  public LoadRowTable(String urlString, HttpObjClient client, String rowClassName) throws TransactException {
    final TView v = new TView(rowClassName);
    v.setClient(false);
    client.execute(urlString, v, this);
  }

  @Override
  public boolean processResult(Serializable result) throws IOException {
    // Results are kept in arrival order.
    this.serializable.add(result);
    return false;
  }

  /**
   * @return the collected results
   */
  public Vector<Serializable> getSerializable() {
    // The live collection is returned, not a copy.
    return this.serializable;
  }

}
