package com.daldarel.chilesismos.models;

/**
 * A quake of the by-date list; FiltroActivity only names the type.
 */
public class Sismo {
}
