{"orientation":2,"enabled":true}
