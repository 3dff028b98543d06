/*
 * Holds one quake of the world feed, with the Spanish field names used across the app. fecha, url
 * and profundidad have only setters, so they can be written but not read back through this class.
 * The numeric fields are boxed Doubles and stay null until they are set.
 */
package com.daldarel.chilesismos.models;

/**
 * A quake of the world feed, as MapaActivity reads it from the GeoJSON.
 */
public class Sismo_mundial {

    private String fecha;
    private String lugar;
    /**
     * Double, unlike Quake's text magnitude.
     */
    private Double magnitud;
    /**
     * Unlike the others, this field keeps an English name.
     */
    private String type;
    private String url;
    private Double latitud;
    private Double longitud;
    /**
     * Written by setProfundidad only; no getter exposes it.
     */
    private Double profundidad;

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public Double getMagnitud() {
        return magnitud;
    }

    public void setMagnitud(Double magnitud) {
        this.magnitud = magnitud;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Double getLatitud() {
        return latitud;
    }

    public void setLatitud(Double latitud) {
        this.latitud = latitud;
    }

    public Double getLongitud() {
        return longitud;
    }

    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }

    public void setProfundidad(Double profundidad) {
        this.profundidad = profundidad;
    }
}
