// Stand-in for PlayerBase's IDataProvider: a resolver of DataSources; the stand-in player plays DataSource.getData() as it is.
package com.kk.taurus.playerbase.provider;

public interface IDataProvider {
}
