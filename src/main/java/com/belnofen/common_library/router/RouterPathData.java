/*
 * Plain holder linking an identifier, scheme name and router path.
 */
package com.belnofen.common_library.router;

public class RouterPathData {
    //标识
    public String name;
    //对应的boohee-scheme的name
    public String boohee_scheme_name;
    //路由跳转的path
    public String router_path;
}
