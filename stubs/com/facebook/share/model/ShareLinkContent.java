/*
 * Stand-in for the Facebook SDK (stubs/): a social sign-in and share service is not rebuilt here.
 * Only named as the kind of content asked about.
 */
package com.facebook.share.model;

public final class ShareLinkContent {
}
