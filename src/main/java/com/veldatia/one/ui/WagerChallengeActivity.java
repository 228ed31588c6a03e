/*
 * Wager challenge screen built on BaseChallengeActivity, which supplies the challenge, adapter,
 * tabs and viewPager used here. Every onResume requests the challenge home data. On success,
 * challenge is replaced with the parsed "challenge" object and its "joined" flag. The first
 * response only records that loading happened, while later ones push the joined flag into the
 * browser fragment and refresh the header and tabs. getFragments builds the tab fragments once and
 * reuses them afterwards.
 */
package com.veldatia.one.ui;

import android.content.Intent;
import android.os.Bundle;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.StatusClient;
import com.veldatia.one.ui.fragment.BaseChallegeFragment;
import com.veldatia.one.ui.fragment.ChallengeBrowserFragment;
import com.veldatia.one.ui.fragment.ChallengeDiscussFragment;
import com.veldatia.one.ui.fragment.ChallengerFragment;
import com.veldatia.one.ui.fragment.ProgressChallengeFragment;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class WagerChallengeActivity extends BaseChallengeActivity {
    /**
     * Taken from the "joined" field; optBoolean yields false when the field is missing or is not a
     * boolean.
     */
    private boolean                 isJoined              = false;
    private ChallengeBrowserFragment challengeBrowserFragment;

    private ChallengeDiscussFragment challengeDiscussFragment;

    private ProgressChallengeFragment progressChallengeFragment;

    private ChallengerFragment       challengerFragment;

    /**
     * Cleared by the first response that reaches handleChallenge, so the refresh branch runs from
     * the second response on, such as when the screen resumes again.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading indicator shown here is dismissed from the callback's onFinish, not from ok.
        showLoading();
        // Reads challenge.id, so challenge must already be set when the activity resumes.
        ChallengeApi.getChallengeHome( challenge.id, activity, new JsonCallback(activity) {
            @Override public void ok( JSONObject object ) {
                super.ok( object );
                handleChallenge( object );
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        } );
    }

    private void handleChallenge( JSONObject object ) {
        if ( object != null ) {
            isJoined = object.optBoolean( "joined" );
            challenge = FastJsonUtils.fromJson( object.optString( "challenge" ), BaseChallenge.class );
            // The joined flag is also stored on the freshly parsed challenge, so
            // challenge.isJoined matches the response.
            challenge.isJoined = isJoined;
            if ( isFirstLoad ) {
                isFirstLoad = false;
            } else {
                // The refresh runs only when tab 0 is a ChallengeBrowserFragment, which matches
                // the order that getFragments produces.
                if ( adapter != null && adapter.getItem( 0 ) != null && adapter.getItem
                        ( 0 ) instanceof ChallengeBrowserFragment ) {
                    ChallengeBrowserFragment browserFragment = ( ChallengeBrowserFragment )
                            adapter.getItem( 0 );
                    browserFragment.setIsJoined( isJoined );
                    initHeaderView();
                    tabs.setViewPager( viewPager );
                }
            }

        }
    }

    @Override
    protected List<BaseChallegeFragment> getFragments() {
        List<BaseChallegeFragment> fragments;
        if ( challenge == null ) {
            fragments = null;
        } else {
            fragments = new ArrayList<BaseChallegeFragment>();
            String url = StatusClient.getHost() + "/api/v1/wagers/" + challenge.id;
            url = UrlUtils.handleUrl( url );
            if ( challengeBrowserFragment == null ) {
                challengeBrowserFragment = ChallengeBrowserFragment.newInstance( url,
                        challenge );
            }
            fragments.add( challengeBrowserFragment );
            if ( challengeDiscussFragment == null ) {
                challengeDiscussFragment = ChallengeDiscussFragment.newInstance(
                        challenge.id );
            }
            if ( challengerFragment == null ) {
                challengerFragment = ChallengerFragment.newInstance( challenge.id
                );
            }
            Collections.addAll( fragments, challengeDiscussFragment, challengerFragment );
        }
        return fragments;
    }

    /**
     * After the base class handles the result, it is forwarded to progressChallengeFragment
     * whenever that field is non-null.
     */
    @Override protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        if ( progressChallengeFragment != null ) {
            progressChallengeFragment.onActivityResult( requestCode, resultCode, data );
        }
    }
}
