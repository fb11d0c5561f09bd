/*
 * Keeps the ids of read BusinessObjects in an in-memory list, loaded once from ReadDBHelper when
 * the single instance is created. isRead answers from that list, and each new id is written to
 * both the list and the database. clearReadItems empties both so they stay in step.
 */
package com.library.managers;

import android.content.Context;

import com.library.basemodels.BusinessObject;
import com.library.db.helper.ReadDBHelper;

import java.util.ArrayList;

public class ReadManager {

    private static ReadManager mReadManager = null;
    
    private ArrayList<String> mReadItemIdList = null;
    private ReadDBHelper mReadDBHelper = null;
    
    private ReadManager(Context context) {
        
        mReadDBHelper = new ReadDBHelper(context);
        getAllRead();
    }
    
    /**
     * Creates the one instance lazily; the Context from the first call builds the database helper,
     * and contexts passed later are ignored.
     */
    public static ReadManager getInstance(Context context) {
        
        if (mReadManager == null) {
            mReadManager = new ReadManager(context);
        }
        
        return mReadManager; 
    }
    
    public boolean isRead(BusinessObject businessObject) {
        
        boolean retValue = false;
        
        String objectId = businessObject.getId();
        
        if (objectId == null) {
            throw new NullPointerException("BusinessObject id should not be null.. businessObject.getId() returning null.. ");
        }
        
        // Linear scan over all loaded ids, so lookup cost grows with the number of read items.
        for (String readItem : mReadItemIdList) {
            
            if (objectId.equals(readItem)) {
                
                retValue = true;
                break;
            }
        }
        
        return retValue;
    }
    
    public void addReadItem(BusinessObject businessObject) {
        
        // The isRead check keeps duplicate ids out of the list and the database; a null id throws
        // from isRead before anything is stored.
        if (!isRead(businessObject)) {
            mReadItemIdList.add(businessObject.getId());
            mReadDBHelper.insert(businessObject.getId());
        }
    }
    
    private void getAllRead() {
        
        mReadItemIdList = mReadDBHelper.getAllRead();
    }
    
    public void clearReadItems() {
        
        mReadDBHelper.clearData();

        if (mReadItemIdList != null) {
            mReadItemIdList.clear();
        }
    }
    
}
