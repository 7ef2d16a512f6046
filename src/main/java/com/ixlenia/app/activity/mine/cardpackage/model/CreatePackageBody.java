/*
 * Request body carrying a card package name, its id and the selected user extract ids.
 */
package com.ixlenia.app.activity.mine.cardpackage.model;

import java.util.List;

public class CreatePackageBody{
    
    public  String cardPackageName;
    public List<String> userExtractIds;
    public String cardPackageId;
    
    
}
