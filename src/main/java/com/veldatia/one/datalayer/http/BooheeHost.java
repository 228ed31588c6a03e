/*
 * Defines the header name that selects a request host, the host prefixes that header may carry,
 * and the release and QA domain suffixes used to rebuild hosts.
 */
package com.veldatia.one.datalayer.http;

public class BooheeHost {
    public static final  String NAME_BASE_URL = "BaseUrlName";
    public static final  String DOMAIN_BASE = "BaseUrlName:";
    public static final  String DOMAIN_ONE = "one";
    public static final  String DOMAIN_RECORD = "record";
    public static final  String DOMAIN_STATUS = "status";
    public static final  String DOMAIN_COLUMBUS = "columbus";
    public static final  String DOMAIN_BINGO = "bingo";
    public static final  String BASE_QA = ".iboohee.cn";
    public static final  String BASE_RELEASE = ".veldatia.com";
}
