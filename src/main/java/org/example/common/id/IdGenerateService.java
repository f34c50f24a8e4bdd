/*
 * Contract for producing IDs as a Long or a String, optionally chosen per IdType.
 */
package org.example.common.id;

import org.example.common.enums.IdType;

public interface IdGenerateService {


    Long nextId();

    String nextIdStr(IdType type);

    String nextIdStr();


}
