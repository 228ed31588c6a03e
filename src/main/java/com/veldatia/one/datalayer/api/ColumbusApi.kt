/*
 * Declares a service interface that has no request methods.
 */
package com.veldatia.one.datalayer.api

interface ColumbusApi
