/*
 * Wraps a nullable list of SearcherArticle items under articles.
 */
package com.veldatia.one.model

class ArticlesResult(val articles: List<SearcherArticle>?)
