/*
 * Holds string constants that name request parameters and the values they take. Keys holds
 * parameter names, Type holds top-level kinds, and SubType nests one class per kind with its
 * sub-values. MultiLanguage and Orderable have no methods; each has one implicitly public static
 * final field of a nested holder class, so an implementing class also offers the language or order
 * values through its own name. AppStartLogging is a separate group of parameter names.
 */
package com.quanemex.constants;

public class UrlParams {

	/**
	 * Static nested, so read as UrlParams.Keys.Type; inside UrlParams the simple name Type means
	 * the class Type below, so this field must be qualified as Keys.Type.
	 */
	public static class Keys
	{
		public static final String Language = "language";
		public static final String Type = "type";
		public static final String SubType = "subtype";
		public static final String Order = "order";
		public static final String FriendId = "friend_id";
		public static final String IS_FRIEND_INFO = "is_friend_info";
		
	}
	
	
	/**
	 * An implementing class inherits both the field language and the member class Language, so
	 * SubType.ALBUM.Language.HINDI and SubType.ALBUM.language.HINDI both resolve; the second reads
	 * a static constant through an instance that holds no state.
	 */
	public interface MultiLanguage {
		Language language = new Language();
		
		class Language {
			public static final String HINDI   = "hindi";

			public static final String ENGLISH   = "english";
			public static final String ALL    = "all";
		}
	}
	
	/**
	 * Works the same way as MultiLanguage: ALBUM, ARTIST and SONG implement it, but PLAYLIST
	 * implements only MultiLanguage, so order values can't be reached through PLAYLIST.
	 */
	public interface Orderable {
		Order order = new Order();
		
		class Order {
			public static final String TITLE   = "title";
			public static final String POPPULARITY   = "popularity";
			public static final String RATING   = "rating";
			public static final String HRS_24    = "24hrs";
			public static final String ALL_TIME    = "alltime";
			public static final String WEEK    = "week";
			public static final String MONTH    = "month";
			public static final String ALBUM_TITLE  = "album_title";
			public static final String ARTIST_LIST  = "artists_list";
		}
	}	
		
	/**
	 * A non-static inner class may declare these static fields only because each is a compile-time
	 * constant String; a non-constant static field would need the class to be made static before
	 * Java 16. No instance is needed, as in UrlParams.Type.ALBUM.
	 */
	public class Type
	{
		public  static final String ALBUM    			= "album";      
		public  static final String SONG    			= "song";    
		public  static final String ARTIST    			= "artist";    
		public  static final String GENRE    			= "genre";    
		public  static final String ID    				= "id";    
		public  static final String SEARCH    			= "search";    
		public  static final String PLAYLIST    		= "playlist";    
		public  static final String AUTOCOMPLETE    	= "autocomplete";    
		public  static final String TRACK_IDS    		= "trackids"; 		
		public  static final String USER    			= "user";    		
	}
	
	/**
	 * Values repeat across groups: ALBUM, ARTIST and SONG each define MOST_POPULAR as the same
	 * "most_popular", so the string alone doesn't tell them apart.
	 */
	public class SubType
	{
		public class ALBUM implements MultiLanguage, Orderable
		{
			/**
			 * Distinct from the inherited ALBUM.Language.ALL: "all_albums" here versus "all"
			 * there.
			 */
			public  static final String ALL    				= "all_albums";   
			public  static final String ID    				= "album_id";    
			public  static final String DETAILS    			= "album_detail";   
			public  static final String NEW_RELEASE    		= "new_release"; 
			public  static final String MOST_POPULAR    	= "most_popular";    
			public  static final String FEATURED    		= "featured_album";     
			public  static final String ALBUM_DETAILS    	= "album_detail_info" ;
			public  static final String SIMILER    			= "similar_album" ;
		}
		public class ARTIST implements MultiLanguage, Orderable
		{
			public  static final String ID    				= "artist_id";   
			public  static final String ALBUM    			= "artist_album";   
			public  static final String LIST    			= "artist_list";  
			public  static final String DETAILS    			= "artist_details";  
			public  static final String TRACK_LISTING    	= "artist_track_listing";	
			public  static final String ARTIST_DETAILS    	= "artist_details_info";
			public  static final String MOST_POPULAR    	= "most_popular";
		}
		/**
		 * Declares no constants, so nothing can be referenced under SubType.AUTOCOMPLETE.
		 */
		public class AUTOCOMPLETE
		{
		}
		public class SONG implements MultiLanguage, Orderable
		{
			public  static final String ID    				= "track_id";   
			public  static final String RECOMMENDATION    	= "recommendation"; 
			public  static final String SONG_DETAILS    	= "song_detail";   
			public  static final String MOST_POPULAR    	= "most_popular";   
		}
		/**
		 * Like GENRE, SEARCH and USER below, this implements neither interface, so no language or
		 * order values are reachable through it.
		 */
		public class USER_VALUES 	
		{
			public  static final String PROFILE    			= "profile";  			
			public  static final String TOKEN    			= "token";     	
			public  static final String RATINGS    			= "ratings";     	
			public  static final String FAV    			= "favorite";  
			public  static final String PLAYLISTS    		= "myplaylists"; 
			public  static final String ALBUMS    			= "myalbums"; 
			public  static final String ARTISTS    			= "myartists"; 		
			public  static final String SONGS    			= "mysongs";
			public  static final String ADD_TO_PLAYLIST    	= "addtoplaylist";
			public  static final String CREATE_PLAYLIST    	= "createplaylist";
			public  static final String DELETE_PLAYLIST    	= "delete_playlist";
			public  static final String DELETE_TRACKS_FROM_PLAYLIST    	= "delete_tracks";
			public  static final String PLAYLISTS_ALL    	= "myplaylist_favorites";
			public  static final String GAANA_FRIENDS    	= "gaana_friends";
			
					
		}	
		
		public class PLAYLIST implements MultiLanguage
		{
			public  static final String ID    				= "playlist_id";   
			public  static final String HOME    			= "playlist_home";   
			public  static final String DETAILS    			= "playlist_detail";   
			public  static final String FEATURED    		= "featured_playlist";  
			public  static final String PLAYLIST_DETAILS    = "playlist_detail_info";  
			public  static final String MOST_POPULAR    	= "most_popular_playlist";
			public  static final String USER    			= "user_playlist";
			public  static final String TOPCHARTS    		= "topCharts";
			public  static final String HOME_DETAILS        = "playlist_home_detail";
			public  static final String HOME_FEATURED        = "playlist_home_featured";
		}
		
		public class GENRE 
		{
			public  static final String ID    				= "genre_id";
			public  static final String LISTING    			= "genre_listing";
			public  static final String DETAILS    			= "genre_details";
			public  static final String ARTIST_LISTING    	= "genre_artist_listing";
			public  static final String ALBUM_LISTING    	= "genre_album_listing";
		}
		
		public class SEARCH 
		{
			public  static final String SEARCH_KEY    		= "key";
			public  static final String SONG    			= "search_song";
			public  static final String ALBUM    			= "search_album";
			public  static final String ARTIST    			= "search_artist";
		}
		
		/**
		 * Separate from USER_VALUES and from Type.USER; they share only part of a name.
		 */
		public class USER 
		{
			public  static final String RECENT_LISTING    	= "recent_user_listing";
		}
		
	}
	
	public class AppStartLogging {
		public static final String PARAMETER_USER_ID = "userid";
		public static final String PARAMETER_APP_TOKEN = "apptoken";
		public static final String PARAMETER_PARTNER_ID = "partnerid";
		public static final String PARAMETER_DEVICE_TYPE = "devicetype";
		public static final String PARAMETER_APP_VERSION = "appver";
		public static final String PARAMETER_DEVICE_ID = "deviceid";
	}
	
	
}
