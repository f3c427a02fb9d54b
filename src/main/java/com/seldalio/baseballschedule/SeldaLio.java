package com.seldalio.baseballschedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SeldaLio extends Activity
{
	private ArrayList LISTSRC;
	ArrayAdapter<String> mylistadapter;
	ArrayAdapter<String> TFlistadapter; 

	String programversion, saved_programversion;

	ListView mylistview;
	ListView TFlistview;

	String[] GAMES,GAMES_ALL,TEAMS,TEAMS_SORTED;
	Integer SortElement=0;
	String[] teams_ALorNL,teams_division,teams_stadium;
	String[] teams_icon_name,teams_city_name,teams_nickname,teams_url;
	
	String no_games_before="01/31";
	
	Boolean[] checkbox1_value;

	Boolean menu_inflated=false;

	Handler mHandler = new Handler();
	Handler mHandler2 = new Handler();
	long mStartTime = android.os.SystemClock.uptimeMillis();
	long mTimeLabel;

	String flurry_event_text;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.main);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);

		// LISTSRC has to be filled before the adapter is built on it, and the team arrays have to
		// be loaded before any row is drawn.
		LISTSRC=new ArrayList();
        LoadGameArray();

        load_team_array();

        setTitle("Baseball Schedule 2012");

// list view
        mylistadapter=new TeamAdapter();
        mylistview = (ListView)findViewById(R.id.listview);
        mylistview.setAdapter(mylistadapter);
        mylistview.setTextFilterEnabled(false);
        
// google ad code
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
        layout.addView(adView);
        AdRequest request = new AdRequest();
        request.setTesting(true);
        adView.loadAd(request); 
        
// current version of program         
		programversion=getResources().getString(R.string.version);		

// show a hint if Menu not pressed by user after 20 seconds
        Runnable mUpdateTimeTask = new Runnable() {
	   		public void run() {
				if (!menu_inflated)
				{
				   Toast.makeText(getApplicationContext(),"Click your device's Menu button for options",Toast.LENGTH_LONG).show();
				   FlurryAgent.onEvent("baseballschedule,x second popup menu click advice");
				}
			}
	    };
	    // postAtTime uses the uptime clock, so this fires 20000 ms, or 20 seconds, after the
	    // activity was constructed, unless the menu was opened first.
	    mHandler.postAtTime(mUpdateTimeTask, mStartTime+20000);	

// save today's date in string
        now = new Date();
	    SimpleDateFormat df = new SimpleDateFormat("MM/dd");
	    currentdateString = df.format(now);
// save yesterday's date in string with slash between month and day (for score retrieval) 
	    previous_date_str_w_slash = df.format(now.getTime() - DateUtils.DAY_IN_MILLIS);
	    score_retrieval();

	    mylistadapter.notifyDataSetChanged();
	    setTitle("Baseball Schedule 2012");
    }
	Date now;
	String currentdateString;
	String previous_date_str_w_slash;

    public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
	   // Only Back is consumed. Every other key returns false without being passed to the default
	   // handling.
	   if (keyCode == KeyEvent.KEYCODE_BACK)
	   {
		   super.onKeyDown(keyCode, msg);
		      finish();
		   return true;
	   }
       return false;
    } 

    public boolean onCreateOptionsMenu(Menu menu) 
	{
    	FlurryAgent.onEvent("baseballschedule,menu inflation");
    	menu_inflated=true;

    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.main_menu, menu);
    	return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	FlurryAgent.onEvent("baseballschedule,Menu Item Chosen");
        Uri weblnk; 
        Intent intent; 
        
    	switch (item.getItemId())
    	{
		// sort by date
        case R.id.menu_sort_date:
        	datesortandposition();
			FlurryAgent.onEvent("baseballschedule,menu_sort_position");
            break; 

        // show only checked games
        case R.id.show_only_checked_games:
        	ShowCheckedOnly();
            ExecuteListChange("Baseball Schedule - Checked Games Only");
		
			FlurryAgent.onEvent("baseballschedule,menu_show_only_checked_teams");
			break; 

        // filter list by team
		case R.id.menu_teamfilter:		
			final Dialog teamfilteralert=new Dialog(SeldaLio.this);
			teamfilteralert.setTitle("Filter by Team");
			View teamfilterview=getLayoutInflater().inflate(R.layout.team_filter_alert, null);

			TFlistadapter=new TeamListAdapter();
			TFlistview = (ListView)teamfilterview.findViewById(R.id.TFlistview);
			TFlistview.setAdapter(TFlistadapter);
			TFlistview.setTextFilterEnabled(false);

			TFlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
				{
					FilterTeam=Integer.valueOf(Parse(TEAMS_SORTED[position],1));	//convert the sorted array into an index number of the unsorted array
					FilterListByTeam();
					teamfilteralert.dismiss();
					
					flurry_parameters.clear();
					// teams_city_sort[position] maps back to the index in TEAMS. It names the same
					// team as FilterTeam when element 1 holds the team's own index.
					flurry_parameters.put("Team",teams_nickname[teams_city_sort[position]]);
				    Toast.makeText(getApplicationContext(),"chosen team = "+teams_nickname[teams_city_sort[position]],Toast.LENGTH_LONG).show();
					FlurryAgent.onEvent("baseballschedule,menu_team_filter_with_parameter",flurry_parameters);
					FlurryAgent.onEvent("baseballschedule,menu_team_filter");
				}
			});

			teamfilteralert.setContentView(teamfilterview);
			teamfilteralert.setCancelable(true);
			teamfilteralert.show();
		      
		break;

        // filter list based on a search string
		case R.id.search_name:
			AlertDialog.Builder alert_search = new AlertDialog.Builder(this);
			alert_search.setTitle("Search by Name");
			alert_search.setMessage("Enter part or all of a team name and click OK.");
			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			alert_search.setView(input);
			alert_search.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					String value = input.getText().toString().trim();
					FilterListByName(value);
				}
			});
			alert_search.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				    // Canceled.
				}
			});
			alert_search.show();
			FlurryAgent.onEvent("baseballschedule,search_name");
			break;

        // link to team url
        case R.id.menu_link_to_url:
        	// FilterTeam is -1 until a team filter is chosen, either in this run or restored from
        	// preferences.
        	if (FilterTeam>-1)
        	{
        		weblnk = Uri.parse("http://mlb.com/mobile/mobileweb.jsp?c_id="+teams_icon_name[FilterTeam]); 
	        	intent = new Intent(Intent.ACTION_VIEW, weblnk);
	        	startActivity(intent);
	        	FlurryAgent.onEvent("baseballschedule,menu_link_to_url");
        	}
        	else
        	{
			    Toast.makeText(getApplicationContext(),"Before using the \"Link to Team Web Site\" option, you must first use the \"Filter by Team ...\" option",Toast.LENGTH_LONG).show();
        	}
        	break;

        // put up a help dialog if user wants it
		case R.id.menu_help:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Baseball Schedule 2012 "+programversion+" Help");
			alert.setMessage("This app provides a reference to the schedules of all U.S. Pro teams.\n\n You can \"check\" games to signify whatever you wish, such as games you plan to watch/attend.  It will remember checked games between executions of the app.\n\n Has Menu option to show the games for your favorite team: \"Filter by team ...\".  It will remember your choice and use it in subsequent startups.\n\n The \"Name Search\" Menu item can be used in multiple ways:\n - to search for all  home games for a specific team by entering the \"at\" as well.  For instance, \"at yankees\" will show only Yankee home games\n - to search for a specific combination of opponents, for instance \"yankees at red sox\"\n - to find games for a specific date by entering all or part of the date\n * be sure to always enter the date or team name spelled/formatted as shown on the screen (except that upper/lower case doesn't matter)\n\n \"All Games by Date\" also sorts by game time within date.\n\n Game dates & times are as published in the Spring and are not updated for reschedules.\n\n Feel free to send comments to feedback@mail.example.\n");

			alert.setPositiveButton("Close", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			});
			alert.show();
			FlurryAgent.onEvent("baseballschedule,menu_help");
			break;

        // link to market place for all apps
        case R.id.menu_our_other_apps:
			Uri marketUri2 = Uri.parse("http://market.android.com/search?q=pub:\"Example Publisher\"");
			Intent marketIntent2 = new Intent(Intent.ACTION_VIEW).setData(marketUri2);  
			startActivity(marketIntent2);
			FlurryAgent.onEvent("baseballschedule,menu_all_apps_market_link");
        	break;
        
		}
		return(true);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)    
    {
    }

    public boolean onContextItemSelected(MenuItem item)
    {
    	return super.onContextItemSelected(item);
    }

    int FilterTeam=-1;

    HashMap<String, String> flurry_parameters = new HashMap<String, String>();

    /**
     * Returns the text between the markers "[n]" and "[n+1]" of a record. For "[1]04/05[2]Thu[3]",
     * Parse(s,1) gives "04/05". Both markers must be present in the record.
     */
    private String Parse(String ArrayData,Integer ElementNeeded)
    {
    	// parse out the item they requested
    	// The spacer skips the opening marker: 3 characters for "[1]" to "[9]" and 4 for "[10]"
    	// and above. Element 9 still uses 3 because "[9]" is 3 characters, even though its closing
    	// marker "[10]" is 4.
    	Integer spacer=3;
    	if (ElementNeeded>9) spacer=4;

    	return(ArrayData.substring(ArrayData.indexOf("["+ElementNeeded+"]")+spacer, ArrayData.indexOf("["+String.valueOf(ElementNeeded+1)+"]")));
    }

	Integer iloc,ti;
	int i;
	String tsa,tsh;

    private void LoadGameArray()
    {
	   String tmp_date;

       game_count=0;
       GAMES=getResources().getStringArray(R.array.GAMES_1);
       LISTSRC.clear();
       for(i=0;i<GAMES.length;i++)
       {
    	   // use this count in order to create string & int arrays of exactly the right size
    	   game_count++;
    	   
    	   LISTSRC.add(GAMES[i]);
       }

       GAMES=getResources().getStringArray(R.array.GAMES_2);
       for(i=0;i<GAMES.length;i++)
       {
    	   // use this count in order to create string & int arrays of exactly the right size
    	   game_count++;
    	   
    	   LISTSRC.add(GAMES[i]);
       }

       GAMES=getResources().getStringArray(R.array.GAMES_3);
       for(i=0;i<GAMES.length;i++)
       {
    	   // use this count in order to create string & int arrays of exactly the right size
    	   game_count++;
    	   
    	   LISTSRC.add(GAMES[i]);
       }

       GAMES=getResources().getStringArray(R.array.GAMES_4);
       for(i=0;i<GAMES.length;i++)
       {
    	   // use this count in order to create string & int arrays of exactly the right size
    	   game_count++;
    	   
    	   LISTSRC.add(GAMES[i]);
       }

       GAMES=getResources().getStringArray(R.array.GAMES_5);
       for(i=0;i<GAMES.length;i++)
       {
    	   // use this count in order to create string & int arrays of exactly the right size
    	   game_count++;
    	   
    	   LISTSRC.add(GAMES[i]);
       }

       GAMES=getResources().getStringArray(R.array.GAMES_6);
       for(i=0;i<GAMES.length;i++)
       {
    	   // use this count in order to create string & int arrays of exactly the right size
    	   game_count++;
    	   
    	   LISTSRC.add(GAMES[i]);
       }

       // game_count is the total over all six resource arrays, and each per-game array is indexed
       // by position in GAMES_ALL. Element 12, added below, is that position. It is what the list
       // rows use to reach the scores and the checkbox state.
       GAMES_ALL=new String[game_count];
       home_team_score=new Integer[game_count];
       away_team_score=new Integer[game_count];
       game_status=new String[game_count];
       checkbox1_value=new Boolean[game_count];
       games_date=new String[game_count];
       games_day_of_week=new String[game_count];
       games_time=new String[game_count];
       games_home_team_index=new Integer[game_count];
       games_away_team_index=new Integer[game_count];
       games_date_sort=new Integer[game_count];
       games_visitor_sort=new Integer[game_count];
       games_home_sort=new Integer[game_count];
       
       for (i=0;i<game_count;i++)
       {
           // append the game's own index as element 12, closed by the [13] marker
           GAMES_ALL[i]=(String)LISTSRC.get(i)+i+"[13]";
           checkbox1_value[i]=false;
           LISTSRC.set(i,GAMES_ALL[i]);

           // cache the parsed elements of each game
           games_date[i]=Parse(GAMES_ALL[i],1);
           games_day_of_week[i]=Parse(GAMES_ALL[i],2);
           games_time[i]=Parse(GAMES_ALL[i],3);
           games_home_team_index[i]=Integer.valueOf(Parse(GAMES_ALL[i],4));
        }

        // now remove all elements that are earlier than my ignore date
        for (i=game_count-1;i>-1;i--)
        {
            tmp_date=Parse(GAMES_ALL[i],1);
            // Dates are zero-padded "MM/dd" strings, so string order is calendar order within one
            // year. Removal runs backwards so indexes stay valid.
            if (tmp_date.compareTo(no_games_before)<0) LISTSRC.remove(i);
        }
    }

    /**
     * Scrolls back to the top after each list change. Callers that position to today do so after
     * this call.
     */
    private void ExecuteListChange(String AppTitle)
    {
        setTitle(AppTitle);
        mylistadapter.notifyDataSetChanged();
        mylistview.setSelection(0);
    }

    protected void onPause()
    {
        super.onPause();

        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = Prefs.edit();
        // Every preference is cleared first, so keys for games no longer checked do not survive.
        editor.clear();

        editor.putString("programversion", programversion);
        editor.putInt("FilterTeam", FilterTeam);
        editor.putString("FilterPreviousGames", no_games_before);

        for (i=0;i<game_count;i++)
        {
	        // Checked games are stored under their index in GAMES_ALL, with no key for unchecked
	        // games. Reordering the game resources therefore changes which games come back
	        // checked.
	        if (checkbox1_value[i]) editor.putInt(i+"",1);
        }
       editor.commit();
    }

    protected void onResume()
    {
        super.onResume();

        // restore the saved version, the checked games and the team filter
        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        saved_programversion = Prefs.getString("programversion", "v1.0");
                
        for (i=0;i<game_count;i++)
        {
            // Only sets true. A game unchecked in this same run keeps its in-memory false.
            if (Prefs.getInt(i+"",-1)>-1) checkbox1_value[i]=true;
        }

        // -1 means no team filter. It is restored here, after onCreate has built the lists and
        // today's date strings that the sort and positioning use.
        FilterTeam = Prefs.getInt("FilterTeam", -1);
        if (FilterTeam>-1)
        {
	        FilterListByTeam();
	    }
		else
		{
			// sort by date, position to today
			datesortandposition();
		}
   }

    private void ResortListArray()
    {
        LISTSRC.clear();
        for (i=0;i<game_count;i++)
        {
            LISTSRC.add("holder");
        }
        // now populate, according to the Parse of the array record (ie the desired sort position) of the element being added
        for (i=0;i<game_count;i++)
        {
            // Each game goes into the slot given by its element SortElement. Those values must
            // cover 0 to game_count-1 exactly once. Otherwise a "holder" remains, and the date
            // check below fails to parse it.
            LISTSRC.set(Integer.parseInt(Parse(GAMES_ALL[i],SortElement)),GAMES_ALL[i]);
        }

        // now remove all elements that are earlier than my ignore date
        String tmp_date;
        // Removal runs backwards so that earlier indexes stay valid. The count is game_count,
        // which only holds because every slot was filled above.
        for (i=game_count-1;i>-1;i--)
        {
            tmp_date=Parse(LISTSRC.get(i).toString(),1);
            if (tmp_date.compareTo(no_games_before)<0) LISTSRC.remove(i);
        }
    }

    String search_base;
    private void FilterListByName(String NameSearchString)
    {
    	String ToastString;
        int ResultCount=0;

        LISTSRC.clear();
        for (i=0;i<game_count;i++)
        {
            LISTSRC.add("holder");
        }
        // now populate, getting a count along the way (so we can let the user know how many hits there were)
        for (i=0;i<game_count;i++)
        {

        	// create a search_base string, use it whether or not the search data is in fact a date format
        	String search_base = GAMES_ALL[i] + teams_nickname[Integer.valueOf(Parse(GAMES_ALL[i],5))] + " at " + teams_nickname[Integer.valueOf(Parse(GAMES_ALL[i],4))];

        	// The search text covers the raw record (date, day, time) plus "away at home"
        	// nicknames, which is how "yankees at red sox" matches. An empty search string matches
        	// every game.
        	if ((search_base.toLowerCase()).indexOf(NameSearchString.toLowerCase()) > -1)
        	{
        		ResultCount++;
            	//following statement has dependency on field number 6, beware if changed
            	LISTSRC.set(Integer.parseInt(Parse(GAMES_ALL[i],6)),GAMES_ALL[i]);
        	}
        }

    	// remove all holders and anything earlier than the ignore date
    	for (i=game_count-1;i>-1;i--)
        {
            // The placeholders are all the same "holder" literal, so an identity comparison picks
            // them out. Real records are built at runtime and never compare equal this way.
            if (LISTSRC.get(i)=="holder")
            {
            	LISTSRC.remove(i);
            }
            else
            {
	            if (Parse(LISTSRC.get(i).toString(),1).compareTo(no_games_before)<0) LISTSRC.remove(i);
            }
         }
	
        if (ResultCount==1)
        {
        	ToastString = "Found 1 result";
        }
		else ToastString = "Found " + ResultCount + " results";
		
		Toast.makeText(getApplicationContext(),ToastString,Toast.LENGTH_SHORT).show();
		
		ExecuteListChange("Baseball Schedule Search Result");
    }

    private void FilterListByTeam()
    {
    	boolean show_anyway;

        SortElement=6;
        ResortListArray();
        for(i=LISTSRC.size()-1;i>-1;i--)
        {
        	// Element 4 is the home team index and element 5 the away team index. A game is kept
        	// if either one equals FilterTeam.
        	show_anyway = Integer.valueOf(Parse(LISTSRC.get(i).toString(),4)) == FilterTeam;
        	show_anyway |= Integer.valueOf(Parse(LISTSRC.get(i).toString(),5)) == FilterTeam;
        	if (!show_anyway)
        		LISTSRC.remove(i);
        }
		// FilterTeam indexes TEAMS, not TEAMS_SORTED. Element 4 of a team record is its nickname.
		ExecuteListChange("Baseball Schedule for "+Parse(TEAMS[FilterTeam],4));
		
		position_to_current_date();		
    }

    private void ShowCheckedOnly()
    {
    	String ToastString;
    	String tmp_date;
    	
    	int ResultCount=0;

        LISTSRC.clear();
        for (i=0;i<game_count;i++)
        {
            LISTSRC.add("holder");
        }

        // now populate, getting a count along the way (so we can let the user know how many hits there were)
        for (i=0;i<game_count;i++)
        {
    		if (checkbox1_value[i]==true)
            {
	    		tmp_date=Parse(GAMES_ALL[i],1);
        		// Keeps games on or after no_games_before, the same cutoff the other list builders
        		// apply.
        		if (tmp_date.compareTo(no_games_before)>-1)
           		{
    				ResultCount++;
           			LISTSRC.set(Integer.parseInt(Parse(GAMES_ALL[i],6)),GAMES_ALL[i]);
    			}
    		}
        }

        // get rid of all the holders
        for (i=game_count-1;i>-1;i--)
        {
            if (LISTSRC.get(i)=="holder")
            {
        	LISTSRC.remove(i);
            }
        }
		
        if (ResultCount==1)
        {
        	ToastString = "Found 1 result";
        }
		else ToastString = "Found " + ResultCount + " results";
        
		Toast.makeText(getApplicationContext(),ToastString,Toast.LENGTH_SHORT).show();
    }

    public void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		FlurryAgent.onEvent("baseballschedule,startup");
   }

    Runnable runr,runui;
    Thread thr;
    Boolean stop_thread=false;
    public void onStop()
    {
        super.onStop();
        stop_thread=true;
        FlurryAgent.onEndSession(this);
    }

    Boolean got_scores;
    Boolean need_scores;
    Boolean tb;
    String line,page,NL,timestr,ts,rp1,segment;
    String ts2;
    BufferedReader in;
    Integer start,end;
    int game_count;

    public void datesortandposition()
    {
    	// resort the list array according to the date sort
		SortElement=6;
		ResortListArray();
		ExecuteListChange("Baseball Schedule by Date");    	

		// position the list at today's date
	    position_to_current_date();
    }

    Integer[] teams_incoming_sort;
	Integer[] teams_city_sort;
    public void load_team_array()
    {
    	// Grab the team data array
        TEAMS=getResources().getStringArray(R.array.teams_xml);

        // Establish a series of arrays to help translate the team data, using the length of the team array
        int team_count=TEAMS.length;
        teams_incoming_sort=new Integer[team_count];
        teams_icon_name=new String[team_count];
        teams_city_name=new String[team_count];
        teams_nickname=new String[team_count];
        teams_ALorNL=new String[team_count];
        teams_division=new String[team_count];
        teams_stadium=new String[team_count];
        teams_url=new String[team_count];
        TEAMS_SORTED=new String[team_count];
        teams_city_sort=new Integer[team_count];

		// parse the team array into the various arrays defined above
        for (i=0;i<team_count;i++)
        {
        	teams_incoming_sort[i]=Integer.valueOf(Parse(TEAMS[i],1)); 
        	teams_icon_name[i]=Parse(TEAMS[i],2);
        	teams_city_name[i]=Parse(TEAMS[i],3);
        	teams_nickname[i]=Parse(TEAMS[i],4);
            teams_ALorNL[i]=Parse(TEAMS[i],5);
        	teams_division[i]=Parse(TEAMS[i],6);
        	teams_stadium[i]=Parse(TEAMS[i],7);
        	teams_url[i]=Parse(TEAMS[i],8);
        	// Element 9 is the team's position in the sorted list. It must cover 0 to team_count-1
        	// exactly once, or a "tbd" entry stays in TEAMS_SORTED and Parse fails on it.
        	// teams_city_sort maps that position back to the index in TEAMS.
        	teams_city_sort[Integer.valueOf(Parse(TEAMS[i],9))]=i;

        	TEAMS_SORTED[i]="tbd";
        }
        
        for (i=0;i<team_count;i++)
        {
        	TEAMS_SORTED[Integer.valueOf(Parse(TEAMS[i],9))]=TEAMS[i];
        }
    }

    public void position_to_current_date()
    {
        // select the first game on or after today
        mylistview.setSelection(0);
        String cds="[1]"+currentdateString;
		for (i=0;i<LISTSRC.size();i++) 
		{
			// Each record starts with "[1]" followed by the "MM/dd" date, so comparing the whole
			// record against "[1]"+today finds the first game on or after today. This needs the
			// list sorted by date. If every game is earlier, the selection stays at 0.
			if (((String) LISTSRC.get(i)).compareTo(cds.toLowerCase()) > -1) 
			{
				mylistview.setSelection(i);
				break;
			}
		}   	
    }
    
    String[] games_date;
    String[] games_day_of_week;
 
    String[] games_time;
    Integer[] games_home_team_index;
    Integer[] games_away_team_index;
    
    Integer[] games_date_sort;
    Integer[] games_visitor_sort;
    Integer[] games_home_sort;

    String[] game_status;
    Integer[] home_team_score;
    Integer[] away_team_score;
	/**
	 * Shows LISTSRC directly. The list builders change LISTSRC in place and then call
	 * notifyDataSetChanged.
	 */
	class TeamAdapter extends ArrayAdapter
    {
        TeamAdapter()
        {
        	super(SeldaLio.this,R.layout.list_item,LISTSRC);
        }

        public View getView(int position,View convertView,ViewGroup parent)
        {
			View row = convertView;
			ViewWrapper wrapper;
			
			if (row==null)
			{
    			row = getLayoutInflater().inflate(R.layout.list_item,parent,false);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
				// The listener is attached only once, when the row is inflated. It looks up the
				// game index from the tag on each change, so a recycled row always writes to the
				// game it currently shows.
				wrapper.getcheckbox1().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		            {
		    			Integer checkedarrayindex=(Integer)buttonView.getTag();

		    			checkbox1_value[checkedarrayindex]=isChecked;
		            }
		        });
			}
			else
			{
				wrapper = (ViewWrapper)row.getTag();
			}
			
			// grab the date for this game.  No need to parse the whole record
			timestr=Parse(String.valueOf(LISTSRC.get(position)),2);
			timestr+=" "+Parse(String.valueOf(LISTSRC.get(position)),1);
			wrapper.getDate().setText(timestr);

			// grab the time information for the game for this position of the list
		    timestr=Parse(String.valueOf(LISTSRC.get(position)),3);
		    timestr+=" ET";
		    // Element 9 holding "Y" marks a pre-season game.
		    if (Parse(String.valueOf(LISTSRC.get(position)),9).compareTo("Y")==0) timestr+="\npre-season";
			wrapper.getTime().setText(timestr);

			// grab the away information for the game for this position of the list
		    Integer teamid=Integer.valueOf(Parse(LISTSRC.get(position).toString(),5));
		    String teamdata;
        	teamdata=teams_icon_name[teamid];
		    String tempstr=teamdata+"_icon";
			// The drawable is looked up by name, "<icon name>_icon", in this package. The icon
			// name is element 2 of the team record.
			wrapper.getAwayIcon().setImageResource(getResources().getIdentifier(tempstr,"drawable","com.seldalio.baseballschedule"));

			// reset temp string, then add home team information

        	teamdata=teams_nickname[teamid];

		    tempstr=teamdata+"\n at \n";

		    // strip out the id of the home team from the list record
			teamid=Integer.valueOf(Parse(LISTSRC.get(position).toString(),4));
        	teamdata=teams_nickname[teamid];

		    tempstr+=teamdata;

		    // If a game status is known, show a second line with the score
			ti=Integer.valueOf(Parse(String.valueOf(LISTSRC.get(position)),12));
			// A null status means no scores were fetched, and "&nbsp;" means the page gave no
			// status. In both cases the score line is left off.
			if (game_status[ti]!=null)
			{
				if (!game_status[ti].equals("&nbsp;"))
				{
					// game has completed or is in-progress, so care about a second line
					if (away_team_score[ti]==null)
					{
						tsa=" ";
					}
					else
					{
						tsa=away_team_score[ti].toString();
					}
					if (home_team_score[ti]==null)
					{
						tsh=" ";
					}
					else 
					{
						tsh=home_team_score[ti].toString();
					}
				
					tempstr+="\n"+tsa+"   "+game_status[ti]+"   "+tsh;
				}
			}

		    wrapper.getTeamNames().setText(tempstr);

		    // grab the home team information for this record
        	teamdata=teams_icon_name[teamid];
		    tempstr=teamdata+"_icon";
			wrapper.getHomeIcon().setImageResource(getResources().getIdentifier(tempstr,"drawable","com.seldalio.baseballschedule"));

			Integer checkedarrayindex=Integer.valueOf(Parse(String.valueOf(LISTSRC.get(position)),12));

			tb=checkbox1_value[checkedarrayindex];
			// Keeps the checkbox from taking focus, so that the list row itself still receives
			// clicks.
			wrapper.getcheckbox1().setFocusable(false);
			// The tag must be set before setChecked. setChecked fires the listener, which writes
			// to the slot named by the tag. On a recycled row, the old tag would copy this game's
			// value into the game the row showed before.
			wrapper.getcheckbox1().setTag(checkedarrayindex);
			wrapper.getcheckbox1().setChecked(tb);

			return(row);
        }
    }

    class TeamListAdapter extends ArrayAdapter
    {
		TeamListAdapter()
        {
        	super(SeldaLio.this,R.layout.team_filter_item,TEAMS_SORTED);
        }

        public View getView(int position,View convertView,ViewGroup parent)
        {
			// A new row is inflated on every call, and convertView is never reused.
			View row=getLayoutInflater().inflate(R.layout.team_filter_item,parent,false);
			ImageView teamicon=(ImageView)row.findViewById(R.id.teamlisticon);
			TextView teamtext=(TextView)row.findViewById(R.id.teamlistname);

			// associate proper icon to the item
			String tempstr=Parse(TEAMS_SORTED[position],2)+"_icon";
			teamicon.setImageResource(getResources().getIdentifier(tempstr,"drawable","com.seldalio.baseballschedule"));

			// Use the Parse utility to reconstruct the team name from the TEAMS_SORTED array
			tempstr=Parse(TEAMS_SORTED[position],3)+" "+Parse(TEAMS_SORTED[position],4);

			// associate proper team name to the item
			teamtext.setText(tempstr);

        	return(row);
        }
    }

    /**
     * Looks up each child view of a row once and keeps it, so a recycled row does not repeat
     * findViewById.
     */
    class ViewWrapper
    {
    	String team;
    	View base;
    	ViewWrapper(View base)
    	{
    		this.base=base;
    	}
    	TextView time=null;
    	TextView teamnames=null;
    	TextView overall=null;
    	TextView date=null;
    	TextView rank=null;
    	ImageView awayicon=null;
    	ImageView homeicon=null;
    	CheckBox checkbox1=null;
    	TextView arrayindex=null;
    	
    	TextView getArrayindex()
    	{
    		if(arrayindex==null)
    		{
    			arrayindex=(TextView)base.findViewById(R.id.arrayindex);
    		}
    		return(arrayindex);
    	}

    	CheckBox getcheckbox1()
    	{
    		if(checkbox1==null)
    		{
    			checkbox1=(CheckBox)base.findViewById(R.id.check1);
    		}
    		return(checkbox1);
    	}   	

    	TextView getDate()
    	{
    		if(date==null)
    		{
    			date=(TextView)base.findViewById(R.id.date);
    		}
    		return(date);
    	}   	

    	TextView getTime()
    	{
    		if(time==null)
    		{
    			time=(TextView)base.findViewById(R.id.time);
    		}
    		return(time);
    	}

    	ImageView getAwayIcon()
    	{
    		if(awayicon==null)
    		{
    			awayicon=(ImageView)base.findViewById(R.id.awayicon);
    		}
    		return(awayicon);
    	}
    	
    	TextView getTeamNames()
    	{
    		if(teamnames==null)
    		{
    			teamnames=(TextView)base.findViewById(R.id.teamnames);
    		}
    		return(teamnames);
    	}

    	ImageView getHomeIcon()
    	{
    		if(homeicon==null)
    		{
    			homeicon=(ImageView)base.findViewById(R.id.homeicon);
    		}
    		return(homeicon);
    	}
    }

	// Scores are requested for the previous day and then for the current day.
	public void score_retrieval()
	{
		// got_scores starts as true on each request. Either fetch failing sets it to false. The
		// thread is created only once, while runr is still null.
		got_scores=true;
		need_scores=true;
		if (runr==null)
		{
		runr = new Runnable() 
			{
			  public void run() 
			  {
				// A single worker thread. It sleeps in 1-second steps until need_scores is set,
				// then fetches the previous day followed by the current day. stop_thread is
				// checked between the steps, so onStop ends the thread without a further fetch.
				while (!stop_thread)
				{
					while (!need_scores) 
					{
						try
						{
							Thread.sleep(1000);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						if (stop_thread)
						{
							return;
						}
					}
				
					try 
					{
					    executeHttpGet(previous_date_str_w_slash);
					} catch(Exception e) 
					{
						got_scores=false;
					}

					if (stop_thread)
					{
						return;
					}

					try 
					{
					    executeHttpGet(currentdateString);
					} catch(Exception e) 
					{
						got_scores=false;
					}

					if (stop_thread)
					{
						return;
					}
		   			
		   			if (runui==null) 
		   			{
		  				runui = new Runnable() 
		  	   			{
		  	   		       public void run()
		  	   		       {
		  	   		    	   // refresh screen in trusted U/I thread and tell user that data has been obtained
		  	   		    	   mylistadapter.notifyDataSetChanged();

		  	   		    	   if (got_scores)
		  	   		    	   {
		  	   		    		   Toast.makeText(getApplicationContext(),"Scores updated",Toast.LENGTH_LONG).show();
		  	   		    	   }
		  	   		    	   else
		  	   		    	   {
		  	   		    		   Toast.makeText(getApplicationContext(),"Couldn't get scores, check internet access",Toast.LENGTH_LONG).show();
		  	   		    	   }
		  	   		       }
		  	   		    };
		   			}
		   			// The adapter and the Toast are touched on the UI thread, not on this worker
		   			// thread.
		   			runOnUiThread(runui);

					need_scores=false;
				}
		      }
		    };
		    thr = new Thread(runr);
		    thr.start();
		}
	}

	public void executeHttpGet(String date_str) throws Exception 
	{
		try
		{
	        HttpClient client = new DefaultHttpClient();
	        HttpGet request = new HttpGet();

			// convert date to the numeric string required by espn
			ts="http://scores.espn.go.com/mlb/scoreboard?date=2012"+date_str.substring(0,2)+date_str.substring(3,5);
			
			request.setURI(new URI(ts));
			HttpResponse response = client.execute(request);
			 
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
 
			line = "";
			NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null)
			{
				sb.append(line + NL);
			}
			in.close();

			page = sb.toString();

			// grab the score of each game scheduled on this date
			for (i=0;i<game_count;i++)
			{
				if (Parse(GAMES_ALL[i],1).compareTo(date_str)==0)
				{
					// get_game_score reads the game from the field i that this loop sets, and it
					// writes the scores for that index.
					get_game_score();
				}
			}
		} finally
		{
			if (in!=null)
			{
				try
				{
					in.close();
					} catch (IOException e)
					{
						Toast.makeText(getApplicationContext(), "Http exception 3",Toast.LENGTH_LONG).show();
					}
			}
		}
	}

	private void get_game_score()
	{
		ti=Integer.valueOf(Parse(GAMES_ALL[i],5));
		ts=teams_nickname[ti];
		ts+=" vs ";
		ti=Integer.valueOf(Parse(GAMES_ALL[i],4));
		ts+=teams_nickname[ti];
		ts+=" scores";
		
		// Finds the game by the case-insensitive text "<away nickname> vs <home nickname> scores".
		iloc=page.toLowerCase().indexOf(ts.toLowerCase());

		if (iloc>-1)
		{
			// Takes 1500 characters from the match. A shorter remainder throws, and the exception
			// reaches executeHttpGet, which reports the scores as not obtained.
			segment=page.substring(iloc,iloc+1500);

			// retrieve away team score
			ts="-awayHeaderScore\">";
			ts2=parse_html(segment,ts,"</span>");
			try
			{
				// If the score does not parse as a number, the value already stored for this game
				// is kept.
				away_team_score[i]=Integer.valueOf(ts2);
			} catch (Exception e)
			{
				// no score for away team -- ignore it
			}

			// also grab game time data as per ESPN
			ts="-statusLine1\"  style=\"text-indent: 5px;\">";
			game_status[i]=parse_html(segment,ts,"<");
			
			if ((game_status[i].indexOf("&nbsp;")>-1) | (game_status[i].indexOf("ESPN")>-1))
				// If we get either of the following, then grab line 2 as well:
				// 1) we got nothing (&nbsp)
				// 2) or got the name of the network
			{
				// grab line2
				ts="-statusLine2\">";
				game_status[i]=parse_html(segment,ts,"</span>");
			}

			// retrieve home team score
			ts="-homeHeaderScore\">";
			ts2=parse_html(segment,ts,"</span>");
			try
			{
				home_team_score[i]=Integer.valueOf(ts2);
			} catch (Exception e)
			{
				// no score for home team -- ignore it
			}
		}
	}

	private String parse_html(String html,String pfx,String sfx)
	{
		start=html.indexOf(pfx)+pfx.length();
		// Expects pfx and then sfx to occur in html. The result is the text between the first pfx
		// and the next sfx after it.
		end=html.substring(start).indexOf(sfx)+start;

		return(html.substring(start,end));
	}
}
