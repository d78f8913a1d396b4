package com.garrilix.model.query;

/**
 * Registration details kept by SellerRegistSuccessActivity; it carries no data yet.
 */
public class LoginQuery {
}
