package de.mibetix.pos.beans;

import java.io.Serializable;

/**
 * The planet's older customer master.
 */
public class PlanetCustomerMaster implements Serializable {
}
