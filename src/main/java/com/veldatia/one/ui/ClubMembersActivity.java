/*
 * Shows the members of one club in a list and opens a member's timeline when a row is tapped.
 * onCreate reads the club id from the launching intent, wires up the list, then fetches the
 * members from the server. The parsed member list is kept in a field so the click handler can look
 * up the nickname at the tapped position. No request is made when the intent carries no club id.
 */
package com.veldatia.one.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.status.ClubMember;
import com.veldatia.model.status.Member;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.StatusClient;
import com.veldatia.one.ui.adapter.CircleMembersAdapter;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.utils.FastJsonUtils;

import java.util.List;

import org.json.JSONObject;

public class ClubMembersActivity extends GestureActivity {
    static final String TAG = ClubMembersActivity.class.getName();
    public static final String KEY_CLUB = "key_club";
    private ListView lv_circle_members;
    /**
     * -1 means no club id was supplied, and requestClubMembers skips the request in that case.
     */
    private int clubId = -1;
    private ClubMember mClubMember;
    /**
     * Holds the same list that is handed to the adapter, so a row position indexes it directly; it
     * stays null until a non-empty response arrives.
     */
    private List<Member> members;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_circle_members );
        setTitle( R.string.club_new_member );
        // This must run before requestClubMembers, because the request URL is built from clubId.
        handleIntent();
        findViews();
        requestClubMembers();
    }

    private void findViews() {
        lv_circle_members = (ListView) findViewById( R.id.lv_circle_members );
        lv_circle_members.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> adapterView, View view, int position, long id ) {
                // This ignores taps before any members have loaded.
                if( members != null && members.size() > 0 ) {
                    startActivity( new Intent( ClubMembersActivity.this, UserTimelineActivity.class )
                            .putExtra( "nickname", members.get( position ).nickname ) );
                }
            }
        } );
    }

    private void handleIntent() {
        clubId = getIntent().getIntExtra( KEY_CLUB, -1 );
    }

    private void requestClubMembers() {
        showLoading();
        if( clubId != -1 ) {
            // For example, clubId 42 gives the path "/api/v1/clubs/42/club_members".
            StatusClient.get( String.format( "/api/v1/clubs/%d/club_members", clubId ), new JsonCallback( this ) {
                @Override
                public void ok( JSONObject response ) {
                    super.ok( response );
                    mClubMember = FastJsonUtils.fromJson( response, ClubMember.class );
                    // An unparsable or empty response leaves the list without an adapter and
                    // leaves members unchanged.
                    if( mClubMember != null && mClubMember.club_members != null && mClubMember.club_members.size() > 0 ) {
                        members = mClubMember.club_members;
                        lv_circle_members.setAdapter( new CircleMembersAdapter( ctx, mClubMember.club_members ) );
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // This hides the indicator shown before the request.
                    dismissLoading();
                }
            }, this );
        }
    }
}
