package de.torvatec.sally.sallyvehiclekit.model;

/**
 * The vehicle to connect to, known by its VIN; joins the app's own vehicle entity.
 */
public class Vehicle extends com.telnerex.module_base.entity.Vehicle {

    public Vehicle(String vin) {
        setVin(vin);
    }
}
