/*
 * Carries the generic List<Contact> type that Gson needs to decode recipient extras.
 */
package com.drareren.fenvebex.jni2023.activities

import com.google.gson.reflect.TypeToken
import com.drareren.fenvebex.jni2023.repository.networking.Contact

class ContactListType : TypeToken<List<Contact>>()
