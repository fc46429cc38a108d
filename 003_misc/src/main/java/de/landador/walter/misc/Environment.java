/*
 * Named attribute store that maps string keys to arbitrary objects in a ConcurrentHashMap. Because
 * that map rejects null values, set treats null as removal, so every stored value is non-null and
 * a null from get means the key is absent. The typed getters cast on read and return null or the
 * caller's default instead of throwing when the type does not fit. The mutators return this so
 * that calls can be chained.
 */
package de.landador.walter.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class Environment {

	private final String name;
	
	/**
	 * Initial capacity 8, load factor 0.9 and concurrency level 1.
	 */
	private final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>( 8, 0.9f, 1 );
	
	public Environment()
	{
		// An environment created without a name is called "session".
		this( "session" );
	}
	
	public Environment( String name )
	{
		this.name = name;
		
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public Object get( String key )
	{
	    
		return this.attributes.get( key );
	}
	
	/**
	 * Returns null both for a missing key and for a value that is not an instance of as, so the
	 * two cases cannot be told apart here.
	 */
	public <T> T get( String key, Class<T> as )
	{
	    final Object value = this.attributes.get( key );
	    if ( value == null ) {
	        return null;
	    }
	    
	    try {
	        return as.cast( value );
	    } catch( ClassCastException e) {
	        return null;
	    }
	}
	
	/**
	 * The default is returned both for a missing key and for a value of the wrong type.
	 */
	public <T> T get( String key, Class<T> as, T defaultValue )
	{
	    final Object value = this.attributes.get( key );
	    if ( value == null ) {
	        return defaultValue;
	    }
	    
	    try {
	        return as.cast( value );
	    } catch( ClassCastException e) {
	        return defaultValue;
	    }
	}
	
	/**
	 * Same lookup as get(key, as) with the arguments in the other order.
	 */
	@Deprecated
	public <T> T get( Class<T> resultClass, String key )
	{
		return this.get( key, resultClass );
	}

    @Deprecated
	public <T> T get( Class<T> resultClass, String key, T defaultValue )
    {
        return this.get( key, resultClass, defaultValue );
    }

    public boolean has( String key )
    {
        return this.attributes.containsKey( key );
    }

    /**
     * True only if the key is present and its value is an instance of is, subclasses included.
     */
    public <T> boolean has( String key, Class<T> is )
    {
        return this.attributes.containsKey( key ) && is.isInstance( this.attributes.get( key ) );
    }

    @Deprecated
	public boolean exists( String key )
	{
		return this.attributes.containsKey( key );
	}
	
	/**
	 * A null value removes the key, because the map cannot hold null.
	 */
	public Environment set( String key, Object value )
	{
		if ( value == null )
		{
			this.attributes.remove( key );
		}
		else {
			this.attributes.put( key, value );
		}
		return this;
	}
	
	public Environment clear()
	{
		this.attributes.clear();
		return this;
	}

	public Environment remove( String key )
	{
		this.attributes.remove( key );
		return this;
	}

    /**
     * Each key is removed in turn, and keys that are absent are ignored.
     */
    public Environment remove( String... keys )
    {
        for ( String key : keys ) {
            this.attributes.remove( key );
        }
        return this;
    }

	/**
	 * Only values that are instances of resultClass are collected. Their order follows the map's
	 * iteration order, which is not specified.
	 */
	public <T> List<T> list( Class<T> resultClass )
	{
	    final List<T> result = new ArrayList<>();
	    for ( Object o : this.attributes.values() ) {
	        try {
	            result.add( resultClass.cast( o ) );
	        } catch( ClassCastException e ) {
	            // skip values of other types
	            continue;
	        }
	    }
		return result;
	}
}
