// Stand-in for JIRA's ValidationError (see README): a field, the key of its error, and the error's parameters.
package com.atlassian.jira.rest.v1.model.errors;

import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ValidationError
{
    @XmlElement
    private String field;
    @XmlElement
    private String error;
    @XmlElement
    private List<String> params;

    public ValidationError(String _field, String _error)
    {
        this(_field, _error, Collections.<String>emptyList());
    }

    public ValidationError(String _field, String _error, String _param)
    {
        this(_field, _error, Collections.singletonList(_param));
    }

    public ValidationError(String _field, String _error, List<String> _params)
    {
        this.field = _field;
        this.error = _error;
        this.params = _params;
    }
}
