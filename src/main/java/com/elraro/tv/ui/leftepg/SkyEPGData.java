package com.elraro.tv.ui.leftepg;

/**
 * One item of the EPG list that SkyEPGAdapter holds.
 */
public class SkyEPGData {
}
