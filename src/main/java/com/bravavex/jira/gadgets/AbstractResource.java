package com.bravavex.jira.gadgets;

import com.atlassian.jira.rest.v1.model.errors.ValidationError;
import com.atlassian.jira.rest.v1.util.CacheControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Base of the gadget resources: the answers to a validation, and option lists for the gadgets' selects.
 */
public abstract class AbstractResource
{
    /**
     * 200 with no body when there is no error, else the errors as createErrorResponse gives them.
     */
    protected Response createValidationResponse(Collection<ValidationError> _errors)
    {
        // An empty collection means every field passed, so the answer is 200 with no body; the
        // gadget treats that as success.
        if (_errors.isEmpty())
        {
            // NO_CACHE on both answers keeps a browser or proxy from reusing an answer given for
            // earlier preferences.
            return Response.ok().cacheControl(CacheControl.NO_CACHE).build();
        }
        return createErrorResponse(_errors);
    }

    /**
     * 400 with the JSON list of the errors, each with its field, error key and params.
     */
    protected Response createErrorResponse(Collection<ValidationError> _errors)
    {
        return Response.status(Response.Status.BAD_REQUEST).entity(_errors).cacheControl(CacheControl.NO_CACHE).build();
    }

    /**
     * The map's entries, label to value, as a list of options in the map's order.
     */
    protected List<Option> convertToOptionsList(Map _labelsToValues)
    {
        List<Option> options = new ArrayList<Option>();
        for (Object entryObject : _labelsToValues.entrySet())
        {
            Map.Entry entry = (Map.Entry) entryObject;
            // The key becomes the label and the value the value. String.valueOf gives the text
            // "null" for a null key or value instead of throwing.
            options.add(new Option(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
        }
        return options;
    }

    @XmlRootElement
    public static class Option
    {
        @XmlElement
        private String label;
        @XmlElement
        private String value;

        public Option(String _label, String _value)
        {
            this.label = _label;
            this.value = _value;
        }
    }
}
