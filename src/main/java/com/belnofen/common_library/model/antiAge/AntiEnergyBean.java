package com.belnofen.common_library.model.antiAge;

public class AntiEnergyBean {
    public String since_morning;
    public String since_noon;
    public String energy_doc;
    public String latest_energy;
}
