package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Objects of this class are FAB margins configs.
 */
public class FabMargins {

    /**
     * Left margin.
     */
    public int marginLeft;

    /**
     * Top margin.
     */
    public int marginTop;

    /**
     * Right margin.
     */
    public int marginRight;

    /**
     * Bottom margin.
     */
    public int marginBottom;
}
